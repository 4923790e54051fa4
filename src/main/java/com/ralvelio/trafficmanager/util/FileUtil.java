/*
 * Copies one file's bytes into another through a 1024-byte buffer and closes both streams on the
 * way out.
 */
package com.ralvelio.trafficmanager.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {

    /**
     * Errors are printed and thrown on to the caller; dest is overwritten, not appended.
     */
    public static void copy(File src , File dest) throws IOException {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(src);
            // Opening dest this way truncates an existing file, so a failure partway through
            // leaves it partly written.
            fos = new FileOutputStream(dest);
            byte[] buff = new byte[1024];
            int len;
            // Each pass writes only the len bytes just read, so a final short chunk is copied
            // exactly; read returns -1 at end of file.
            while ((len = fis.read(buff)) > 0){
                fos.write(buff, 0, len);
            }
        }catch (Exception e){
            e.printStackTrace();
            // The rethrow from a catch of Exception compiles because only IOException can be
            // thrown as a checked exception in the try block, and e is effectively final.
            throw e;
        }finally {
            try {
                if (fis != null) {
                    fis.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
