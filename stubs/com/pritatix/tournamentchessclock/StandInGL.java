package com.pritatix.tournamentchessclock;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * Stand-in for the phone's GPU renderer: a plain GL10 and GL11 that lets the framework's GL calls
 * run. glGenTextures hands out texture ids, queries are answered with zeros, and everything else
 * does nothing. A caller that needs more overrides invoke.
 */
public class StandInGL implements InvocationHandler {

	public int nextTextureID = 1;

	public GL10 create() {
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class, GL11.class }, this);
	}

	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		if (method.getName().equals("glGenTextures")) {
			int[] ids = (int[]) args[1];
			for (int i = 0; i < (Integer) args[0]; i++) {
				ids[(Integer) args[2] + i] = nextTextureID++;
			}
		}
		// Int queries answer 0 and boolean ones false, unlike real GL.
		if (method.getReturnType() == int.class) {
			return 0;
		}
		if (method.getReturnType() == boolean.class) {
			return false;
		}
		return null;
	}
}
