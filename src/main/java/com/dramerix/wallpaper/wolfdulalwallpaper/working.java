package com.dramerix.wallpaper.wolfdulalwallpaper;

public class working {
    long thenappan, fabric, handouts, resting, patron, counselors;
    String mccormick, javascript;

    /**
     * Parses one comma-separated line. At least 8 fields, the first six of them numbers, are needed,
     * otherwise every column is 0 or "". Spaces are removed from each field, so " 12 " reads as 12.
     */
    public working(String alldetails) {
        String[] currLine;
        currLine = alldetails.split(",");
        if (currLine.length > 7) {
            if (isNumeric(currLine[0].replace(" ", "")) && isNumeric(currLine[1].replace(" ", "")) && isNumeric(currLine[2].replace(" ", ""))
                    && isNumeric(currLine[3].replace(" ", "")) && isNumeric(currLine[4].replace(" ", "")) && isNumeric(currLine[5].replace(" ", ""))) {
                thenappan = Long.parseLong(currLine[0].replace(" ", ""));
                fabric = Long.parseLong(currLine[1].replace(" ", ""));
                handouts = Long.parseLong(currLine[2].replace(" ", ""));
                resting = Long.parseLong(currLine[3].replace(" ", ""));
                patron = Long.parseLong(currLine[4].replace(" ", ""));
                // Clamped so patron is at least 1, e.g. "0" or "-3" become 1. In the fallback
                // branches it stays 0.
                if (patron < 1) patron = 1;
                counselors = Long.parseLong(currLine[5].replace(" ", ""));
                mccormick = currLine[6].replace(" ", "").toLowerCase();
                javascript = currLine[7].replace(" ", "");
            } else {
                thenappan = fabric = handouts = resting = patron = counselors = 0;
                mccormick = javascript = "";
            }
        } else {
            thenappan = fabric = handouts = resting = patron = counselors = 0;
            mccormick = javascript = "";
        }
    }

    /**
     * True when the text parses as a long, with an optional sign. An empty string and out-of-range
     * values give false.
     */
    public boolean isNumeric(String str) {
        try {
            Long.parseLong(str);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }
}
