package com.dramerix.wallpaper.wolfdulalwallpaper;

public class working {
    long column0, column1, column2, column3, column4, column5;
    String column6, column7;

    /**
     * Parses one comma-separated line. At least 8 fields are needed, otherwise every column is 0
     * or "". Spaces are removed from each field, so " 12 " reads as 12.
     */
    public working(String alldetails) {
        String[] currLine;
        currLine = alldetails.split(",");
        if (currLine.length > 7) {
            if (isNumeric(currLine[0].replace(" ", "")) && isNumeric(currLine[1].replace(" ", "")) && isNumeric(currLine[2].replace(" ", ""))
                    && !currLine[3].replace(" ", "").equals("") && !currLine[4].replace(" ", "").equals("")) {
                column0 = Long.parseLong(currLine[0].replace(" ", ""));
                column1 = Long.parseLong(currLine[1].replace(" ", ""));
                column2 = Long.parseLong(currLine[2].replace(" ", ""));
                column3 = Long.parseLong(currLine[3].replace(" ", ""));
                column4 = Long.parseLong(currLine[4].replace(" ", ""));
                // Clamped so column4 is at least 1, e.g. "0" or "-3" become 1. In the fallback
                // branches it stays 0.
                if (column4 < 1) column4 = 1;
                column5 = Long.parseLong(currLine[5].replace(" ", ""));
                column6 = currLine[6].replace(" ", "").toLowerCase();
                column7 = currLine[7].replace(" ", "");
            } else {
                column0 = column1 = column2 = column3 = column4 = column5 = 0;
                column6 = column7 = "";
            }
        } else {
            column0 = column1 = column2 = column3 = column4 = column5 = 0;
            column6 = column7 = "";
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
