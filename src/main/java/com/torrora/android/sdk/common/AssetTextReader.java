/*
 * Loads a text asset into a single string, picking the charset from its first two bytes.
 * readAssetText opens the asset twice: detectEncoding reads from and closes the first stream, and
 * the second stream lets the reader start again from byte zero.
 */
package com.torrora.android.sdk.common;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetTextReader {
    public static String readAssetText(Context context, String fileName) {
        StringBuffer stringBuffer = new StringBuffer("");
        AssetManager assets = context.getAssets();
        try {
            String encoding = detectEncoding(assets.open(fileName));
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(assets.open(fileName), encoding));
            String readLine = bufferedReader.readLine();
            int i = 0;
            // Reads at most 200 lines
            while (readLine != null) {
                i++;
                // Newlines go only between lines, so lines "a", "b", "c" give "a\nb\nc" with none
                // at the end.
                if (i >= 2) {
                    stringBuffer.append("\n");
                }
                stringBuffer.append(readLine);
                readLine = bufferedReader.readLine();
                if (i == 200) {
                    break;
                }
            }
            bufferedReader.close();
        } catch (IOException e) {
            e.getMessage();
        }
        return stringBuffer.toString();
    }

    // Picks the charset from the first two bytes, falling back to GBK
    public static String detectEncoding(InputStream inputStream) {
        String encoding;
        try {
            BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
            // The first byte is shifted into the high half and the second byte is added: bytes
            // 0x12 and 0x34 give 4660, which falls to GBK. An empty stream gives (-1 << 8) + (-1)
            // = -257, which is also GBK.
            switch ((bufferedInputStream.read() << 8) + bufferedInputStream.read()) {
                case 61371:
                    encoding = "UTF-8";
                    break;
                case 65279:
                    encoding = "UTF-16BE";
                    break;
                case 65534:
                    encoding = "Unicode";
                    break;
                default:
                    encoding = "GBK";
                    break;
            }
            inputStream.close();
            return encoding;
        } catch (IOException e) {
            e.getMessage();
            return "";
        }
    }
}
