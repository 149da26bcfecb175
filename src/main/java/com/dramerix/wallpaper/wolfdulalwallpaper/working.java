package com.dramerix.wallpaper.wolfdulalwallpaper;

public class working {
    long maxImpressions, maxClicks, handouts, skipFirst, showInterval, maxShows;
    String type, unitId;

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
                maxImpressions = Long.parseLong(currLine[0].replace(" ", ""));
                maxClicks = Long.parseLong(currLine[1].replace(" ", ""));
                handouts = Long.parseLong(currLine[2].replace(" ", ""));
                skipFirst = Long.parseLong(currLine[3].replace(" ", ""));
                showInterval = Long.parseLong(currLine[4].replace(" ", ""));
                // Clamped so showInterval is at least 1, e.g. "0" or "-3" become 1. In the fallback
                // branches it stays 0.
                if (showInterval < 1) showInterval = 1;
                maxShows = Long.parseLong(currLine[5].replace(" ", ""));
                type = currLine[6].replace(" ", "").toLowerCase();
                unitId = currLine[7].replace(" ", "");
            } else {
                maxImpressions = maxClicks = handouts = skipFirst = showInterval = maxShows = 0;
                type = unitId = "";
            }
        } else {
            maxImpressions = maxClicks = handouts = skipFirst = showInterval = maxShows = 0;
            type = unitId = "";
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
