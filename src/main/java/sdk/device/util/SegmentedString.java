/*
 * Splits a string into a number of substrings and joins them back. assemble always splits secret
 * into five parts and concatenates them, so its result equals secret.
 */
package sdk.device.util;

// Holds the signing secret, split into parts and joined back on request.
public class SegmentedString {
    public String[] parts;
    public  int partCount = 0;
    public int partLength = 0;
    public String secret = "SIGN_SECRET_HERE";
    public SegmentedString(){
    }

    public void splitInto(int count,String stringSplit){
        partCount = count;
        parts = new String[partCount];
        // Integer division gives the part size and the last part takes the remainder, e.g. length
        // 16 with count 5 gives parts of 3, 3, 3, 3 and 4; a count of 0 throws
        // ArithmeticException.
        partLength = stringSplit.length() / partCount;
        for(int i = 0; i < count;i++){
            if (i == count-1) {
                parts[i] = stringSplit.substring(partLength*i);
            }else{
                parts[i] = stringSplit.substring(partLength*i,partLength*(i+1));
            }
        }
    }

    public String assemble() {
        StringBuilder stringBuilder = new StringBuilder();
        splitInto(5 , secret);
        for (int i = 0; i < partCount;i++){
            if (parts[i] != null) {
                stringBuilder.append(parts[i]);
            }

        }
        return stringBuilder.toString();
    }
}
