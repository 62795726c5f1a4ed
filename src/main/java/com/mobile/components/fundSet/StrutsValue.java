/*
 * Static helpers that turn raw order data into display text: an order status code and a payment
 * type value each map to a fixed Chinese label, and getTime adds a decimal-hour duration to an
 * H:MM departure time to give a zero-padded arrival time on a 24-hour clock.
 */
package com.mobile.components.fundSet;

public class StrutsValue {

   /**
    * Returns null for any code other than 1, 2, 3, 4 and -1, so callers must handle a missing
    * label.
    */
   public static String getOrderStatus(int status){

      String statusText = null;
       if (status == 1){
           statusText = "已出行";
       }else  if (status == 2){
           statusText = "未出行";
       }else if (status ==3){
           statusText = "待支付";
       }else if (status ==4){
           statusText = "已退款";
       }else if (status ==-1){
           statusText = "已失效";
       }
       return  statusText;

    }
    /**
     * A null value maps to the unpaid label and "1" or "2" to a payment label; any other string
     * returns null.
     */
    public  static  String getPayType(String pay_value){
        String PayType =null;
        if (pay_value ==null){
            PayType = "未支付";
        }else if (pay_value.equals("1")){
            PayType= "微信";
        }else if (pay_value.equals("2")){
            PayType= "支付宝";
        }
        return  PayType;
    }

    /**
     * Example: timeStr "1.5" with "08:40" gives hourSite 1 and 30 extra minutes, 70 in all, so the
     * carry branch yields 10:10; "2.25" with "23:10" gives 25 minutes and hour 25, wrapped to
     * 01:25.
     */
    public static String getTime(String timeStr,String departure_time_str){

        float time = Float.parseFloat(timeStr);
        //时
        int hourSite = (int) time;
        //分（小时的小数部分）
        float minuteSite = time - (int) time;

        String[] split = departure_time_str.split(":");
        int hour = Integer.parseInt(split[0]);
        float minute = Integer.parseInt(split[1]);
        minute = Math.round(minuteSite * 60f) + minute;
        if (minute - 60f >= 0) {
            hour = hourSite + hour + 1;
            if (hour >= 24) {
                hour = hour - 24;
            }
            minute = minute - 60f;
        } else {
            hour = hour + hourSite;
            if (hour >= 24) {
                hour = hour - 24;
            }
        }
        StringBuffer finishTime = new StringBuffer();

        if (hour < 10) {
            if (minute < 10) {
                finishTime.append("0").append(hour).append(":")
                        .append("0").append((int)minute);
            } else {
                finishTime.append("0").append(hour).append(":").append((int)minute);
            }
        } else {
            if (minute < 10) {
                finishTime.append(hour).append(":")
                        .append("0").append((int)minute);
            } else {
                finishTime.append(hour).append(":").append((int)minute);
            }
        }
        return finishTime.toString();
        }

}
