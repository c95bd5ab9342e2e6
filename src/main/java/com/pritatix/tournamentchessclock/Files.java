package com.pritatix.tournamentchessclock;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class Files extends RootObject
{

    @Override
    public void initialize() {
        super.initialize();
    }

    public static boolean isExternalStorageAvailable(){
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Read in a file and return its contents as a string.
     */
     public static String load(String fileName) {
        String fileString = "";
        try (FileInputStream inputStream = Platform.getPlatform().context.openFileInput(fileName)) {
        	// The buffer is sized from the file length in app private storage, the same directory
        	// openFileInput reads.
        	int size = (int) (new File(Platform.getPlatform().context.getFilesDir(), fileName)).length();
            byte[] bytes = new byte[size];
            // A single read call fills the buffer; any missing or unreadable file yields an empty
            // string.
            inputStream.read(bytes, 0, size);
            inputStream.close();
            fileString = new String(bytes);
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        }
        return fileString;
}

     /**
	 * Save a string of text to a file and return true if it was successful.
	 */
     public static boolean save(String fileName, String fileString) {
    	boolean success = false;
    	byte[] bytes = fileString.getBytes();
        // MODE_PRIVATE overwrites any existing file of that name.
        try (FileOutputStream outputStream = Platform.getPlatform().context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
            outputStream.write(bytes, 0, bytes.length);
            outputStream.close();
            success = true;
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        }
        // False when the file cannot be opened or written.
        return success;
}

     /**
	 * Remove a file and return true if it was successful.
	 */
     public static boolean delete(String fileName) {
        boolean success = (new File(Platform.getPlatform().context.getFilesDir(), fileName)).delete();
        return success;
}

     public static String[] getFileList() {
        return Platform.getPlatform().context.fileList();
    }
     
     public static String[] getFileWithExtensionList(String extensionName) {//returns an array containing the names (with extension) of all the files that have the passed extension name
        String [] allFileNameList = getFileList();
        
        Array tempListArray = new Array();
        
		for (int i = 0; i < ArrayUtils.length(allFileNameList); i++) {
			// The split is on a literal dot; only the part right after the first dot is compared,
			// so a.b.c matches b.
			String[] nameParts = StringUtils.split(allFileNameList[i], "\\.");
			
			if (nameParts.length > 1 && StringUtils.equals(nameParts[1], extensionName)){//files without an extension are skipped
				tempListArray.pushIt(allFileNameList[i]);
			}
		}

		String [] extensionFileNameList = new String[tempListArray.length()];
		for (int i = 0; i < tempListArray.length(); i++) {
			extensionFileNameList[i] = (String) tempListArray.get(i);
		}
		
        return extensionFileNameList;
}
}
