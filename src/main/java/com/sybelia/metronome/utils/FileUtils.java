/*
 * Reads a whole text file or stream into one string and writes a string to a file, with UTF-8 as
 * the default charset. The path overloads open the file and hand the stream to the stream
 * overloads. Errors are logged and not thrown, so callers see a failure only through the returned
 * value or not at all.
 */
package com.sybelia.metronome.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class FileUtils {


    public static String getText(String filePath) {
        return getText(filePath, "UTF-8");
    }


    public static String getText(String filePath, String charsetName) {
        try {
            InputStream in = new FileInputStream(filePath);
            return getText(in, charsetName);
        } catch (FileNotFoundException e) {
            Log.d("FileUItils-TAG", "file {" + filePath + "} not found error: {" + e.getMessage() + "}");
        }

        // Null means the file could not be opened, while a readable empty file gives an empty
        // string.
        return null;
    }


    public static String getText(InputStream in) {
        return getText(in, "UTF-8");
    }

    public static String getText(InputStream in, String charsetName) {
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bufferedReader = null;

        try {
            bufferedReader = new BufferedReader(new InputStreamReader(in, charsetName));
            String line = null;
            while ((line = bufferedReader.readLine()) != null) {
                // Each line gets "\r\n" appended, so all line endings become CRLF and a final CRLF
                // is added even when the input had none: "a\nb" becomes "a\r\nb\r\n".
                stringBuilder.append(line).append("\r\n");
            }
        } catch (IOException e) {
            Log.i("FileUItils-TAG", "FileUItils getText()" + e.getMessage());
        } finally {

            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    Log.i("FileUItils-TAG", "buffered reader close error" + e.getMessage());
                }
            }
        }

        // After an IOException in mid-read, this returns the lines read so far.
        return stringBuilder.toString();
    }

    public static void writeText(String text, String filePath) {
        writeText(text, filePath, "UTF-8");
    }

    public static void writeText(String text, String filePath, String charsetName) {

        BufferedWriter bufferedWriter = null;
        try {
            // FileOutputStream without append truncates an existing file, so the old content is
            // replaced.
            bufferedWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(filePath), charsetName));
            bufferedWriter.write(text);
        } catch (IOException e) {
            Log.i("FileUItils-TAG", "FileUItils writeText()" + e.getMessage());
        } finally {
            if (bufferedWriter != null) {
                try {
                    // Closing flushes the buffer, and until then the text may not have reached the
                    // file.
                    bufferedWriter.close();
                } catch (IOException e) {
                    Log.i("FileUItils-TAG", "FileUItils writeText()" + "write text to file error: {}" + e.getMessage());
                }
            }
        }
    }
}
