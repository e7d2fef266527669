/*
 * Small helpers for playback UI: an integer percentage and an "mm:ss" clock string built from
 * milliseconds.
 */
package cn.torsavio.volclib.util;

public class TimeUtils {
    public static int percent(long currentValue, long totalValue) {
        if(totalValue>0) {
            // The result is truncated toward zero: 30 of 120 gives 25, and 119 of 120 gives 99. A
            // zero or negative total gives 0.
            double percentage = (currentValue * 1.0) / (totalValue * 1.0);
            return (int) (percentage * 100);
        }else{
            return 0;
        }
    }

    public static String formatTime(long time) {
        StringBuilder strbuilder = new StringBuilder();
        // Minutes are not capped at 60. For 3,725,000 ms, minute is 62, and seconds are (3,725,000
        // % 3,600,000 % 60,000) / 1000 = 5, so the result is "62:05".
        long minute = time / (1000 * 60);
        long second = time % (3600 * 1000) % (1000 * 60) / 1000;
        if (minute < 10) {
            strbuilder.append(0);
            // A zero or negative value prints as "00". Values of 100 or more print all their
            // digits.
            if (minute <= 0) {
                strbuilder.append(0);
            } else {
                strbuilder.append(minute);
            }
        } else {
            strbuilder.append(minute);
        }
        strbuilder.append(":");
        if (second < 10) {
            strbuilder.append(0);
            if (second <= 0) {
                strbuilder.append(0);
            } else {
                strbuilder.append(second);
            }
        } else {
            strbuilder.append(second);
        }
        String minuteTime = strbuilder.toString();
        return minuteTime;
    }
}
