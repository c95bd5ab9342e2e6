package com.pritatix.tournamentchessclock;

public final class R {

	public static final class attr {

		private attr() {

		}
	}

	public static final class drawable {

		private drawable() {

		}

		public static final int icon = 0x7f020000;
	}
}
