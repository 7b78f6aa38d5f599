/*
 * Cuts a string into a given number of pieces and concatenates them again. join always splits key
 * into 5 pieces and rejoins them, so it returns key unchanged.
 */
package com.torrora.android.sdk.common;

// Holds a key as segments and joins them back on request
public class SegmentedText {
    public int count = 0;
    public String key = "REPLACE_WITH_KEY";
    public String[] parts;
    public int partLength = 0;

    // The last part takes whatever remains after the equal-length parts
    public void split(int count, String text) {
        this.count = count;
        this.parts = new String[count];
        // Integer division: a 16-character text with count 5 gives partLength 3, so there are
        // 3-character parts at 0, 3, 6 and 9, and the last part, from 12, holds 4 characters. A
        // count of 0 throws ArithmeticException.
        this.partLength = text.length() / this.count;
        for (int i = 0; i < count; i++) {
            if (i == count - 1) {
                this.parts[i] = text.substring(this.partLength * i);
            } else {
                String[] parts = this.parts;
                int partLength = this.partLength;
                parts[i] = text.substring(i * partLength, (i + 1) * partLength);
            }
        }
    }

    public String join() {
        StringBuilder sb = new StringBuilder();
        split(5, this.key);
        for (int i = 0; i < this.count; i++) {
            String[] parts = this.parts;
            if (parts[i] != null) {
                sb.append(parts[i]);
            }
        }
        return sb.toString();
    }
}
