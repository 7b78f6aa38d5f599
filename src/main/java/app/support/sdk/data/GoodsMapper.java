package app.support.sdk.data;

/** The store product of an order amount: "goods_" and the amount in cents, e.g. "4.99" gives "goods_499". */
public class GoodsMapper {

    /** "" when the amount is not a positive number. */
    public static String toGoodsId(String orderMoney) {
        try {
            // Rounding absorbs float error. For example, 0.29 * 100 is 28.999999999999996, which
            // truncation would turn into 28.
            long cents = Math.round(Double.parseDouble(orderMoney) * 100);
            if (cents > 0) {
                return "goods_" + cents;
            }
        } catch (NumberFormatException e) {
            // Non-numeric text gives "", as do 0 and negative amounts.
            e.printStackTrace();
        }
        return "";
    }
}
