/*
 * Holds a fixed set of grid patterns in sparse form and expands any one of them on request into a
 * dense three-dimensional int array. The constructor adds the pattern fields to patternList in a
 * fixed order, and that order defines the index a caller passes to getItemList. getItemList brings
 * the index into range and hands the chosen sparse table to sparseArrayToArray. That method
 * allocates a grid sized from the table's header row and copies each entry's value into slot 0 of
 * its cell. Each call returns a newly built array, so callers can change the result without
 * altering the stored tables.
 */
package com.sybelia.metronome.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The pattern tables and patternList are package-visible instance fields, not shared constants, so
 * each new instance repeats the list setup in its constructor.
 */
public class ItemArrayUtils {

    //节奏型使用稀疏方式存储：第一项为行数、列数和条目数，其后每项为行号、列号、音符值，未列出的位置为0
    int[][] pattern1 = {{12,16,10},
                       {0,14,3},
                       {1,2,3},
                       {2,7,3},
                       {2,9,3},
                       {2,10,3},
                       {3,6,3},
                       {3,8,3},
                       {4,4,3},
                       {4,12,3},
                       {5,0,3}
    };
    /**
     * Header 12x16 with 29 entries; row 3 is the densest row here, covering columns 1 to 15 except
     * 4, 8 and 12.
     */
    int[][] pattern2 = {
            {12,16,29},
            {0,6,3},
            {0,7,3},
            {1,14,3},
            {2,7,3},
            {2,8,3},
            {2,9,3},
            {2,10,3},
            {3,1,3},
            {3,2,3},
            {3,3,3},
            {3,5,3},
            {3,6,3},
            {3,7,3},
            {3,9,3},
            {3,10,3},
            {3,11,3},
            {3,13,3},
            {3,14,3},
            {3,15,3},
            {4,4,3},
            {4,9,3},
            {4,10,3},
            {4,12,3},
            {5,0,3},
            {5,1,3},
            {5,8,3},
            {5,9,3},
            {5,10,3},
            {5,11,3},

    };
    /**
     * Unlike most tables here, this one mostly uses value 1, with value 3 only at (2,4) and
     * (2,12); after expansion item[2][4][0] is 3, while item[0][0][0] stays 0 because (0,0) is not
     * listed.
     */
    int[][] pattern3 = {{12, 16, 15},
            {0, 15, 1},
            {2, 4, 3},
            {2, 12, 3},
            {3, 0, 1},
            {3, 2, 1},
            {3, 4, 1},
            {3, 6, 1},
            {3, 8, 1},
            {3, 10, 1},
            {3, 12, 1},
            {3, 14, 1},
            {3, 15, 1},
            {4, 0, 1},
            {4, 10, 1},
            {4, 13, 1}};
    /**
     * Row 0 lists every column except 2, 6, 10 and 14, so those four cells of row 0 expand to 0.
     */
    int[][] pattern4 = {
            {12, 16, 28},
            {0, 0, 3},
            {0, 1, 3},
            {0, 3, 3},
            {0, 4, 3},
            {0, 5, 3},
            {0, 7, 3},
            {0, 8, 3},
            {0, 9, 3},
            {0, 11, 3},
            {0, 12, 3},
            {0, 13, 3},
            {0, 15, 3},
            {1, 14, 3},
            {2, 2, 3},
            {2, 4, 3},
            {2, 7, 3},
            {2, 9, 3},
            {2, 12, 3},
            {3, 2, 3},
            {3, 6, 3},
            {3, 10, 3},
            {3, 14, 3},
            {4, 4, 3},
            {4, 12, 3},
            {5, 0, 3},
            {5, 4, 3},
            {5, 8, 3},
            {5, 12, 3},
    };

    /**
     * No entry uses row 4, so item[4][c][0] is 0 for every column c after expansion.
     */
    int[][] pattern5 = {
            {12,16,19},
            {0,0,3},
            {0,2,3},
            {0,8,3},
            {0,13,3},
            {1,2,3},
            {2,1,3},
            {2,5,3},
            {2,9,3},
            {3,2,3},
            {3,4,3},
            {3,6,3},
            {3,8,3},
            {3,10,3},
            {3,12,3},
            {3,14,3},
            {5,0,3},
            {5,7,3},
            {5,8,3},
            {5,15,3},
    };
    /**
     * The header gives 46 entries; row 0 has none and expands to all zeros, while row 3 lists all
     * 16 columns from 0 to 15.
     */
    int[][] pattern6 = {
            {12,16,46},
            {1,2,3},
            {1,5,3},
            {1,7,3},
            {1,10,3},
            {1,14,3},
            {2,0,3},
            {2,3,3},
            {2,5,3},
            {2,7,3},
            {2,8,3},
            {2,11,3},
            {2,12,3},
            {2,13,3},
            {2,14,3},
            {3,0,3},
            {3,1,3},
            {3,2,3},
            {3,3,3},
            {3,4,3},
            {3,5,3},
            {3,6,3},
            {3,7,3},
            {3,8,3},
            {3,9,3},
            {3,10,3},
            {3,11,3},
            {3,12,3},
            {3,13,3},
            {3,14,3},
            {3,15,3},
            {4,2,3},
            {4,6,3},
            {4,10,3},
            {4,14,3},
            {5,0,3},
            {5,1,3},
            {5,3,3},
            {5,4,3},
            {5,5,3},
            {5,7,3},
            {5,8,3},
            {5,9,3},
            {5,11,3},
            {5,12,3},
            {5,13,3},
            {5,15,3},
    };
    /**
     * Rows 0 and 1 have no entries, so the first non-zero cell in the expanded grid is (2,1).
     */
    int[][] pattern7 = {
            {12,16,22},
            {2,1,3},
            {3,1,3},
            {3,3,3},
            {3,4,3},
            {3,5,3},
            {3,6,3},
            {3,7,3},
            {3,8,3},
            {3,9,3},
            {3,10,3},
            {3,11,3},
            {3,14,3},
            {3,15,3},
            {4,6,3},
            {4,14,3},
            {5,0,3},
            {5,2,3},
            {5,3,3},
            {5,5,3},
            {5,8,3},
            {5,11,3},
            {5,12,3},
    };
    /**
     * Entries start at row 3, so rows 0 to 2 of the expanded grid are all zeros.
     */
    int[][] pattern8 = {
            {12,16,28},
            {3,0,3},
            {3,1,3},
            {3,2,3},
            {3,5,3},
            {3,6,3},
            {3,7,3},
            {3,8,3},
            {3,9,3},
            {3,10,3},
            {3,11,3},
            {3,12,3},
            {3,13,3},
            {3,14,3},
            {3,15,3},
            {4,1,3},
            {4,4,3},
            {4,8,3},
            {4,12,3},
            {4,14,3},
            {4,15,3},
            {5,1,3},
            {5,3,3},
            {5,4,3},
            {5,6,3},
            {5,8,3},
            {5,10,3},
            {5,12,3},
            {5,14,3},
    };
    /**
     * Row 5 hits columns 1, 5, 9 and 13, which are spaced four apart.
     */
    int[][] pattern9 = {
            {12,16,14},
            {2,7,3},
            {3,0,3},
            {3,3,3},
            {3,4,3},
            {3,5,3},
            {3,11,3},
            {3,12,3},
            {3,15,3},
            {4,1,3},
            {4,9,3},
            {5,1,3},
            {5,5,3},
            {5,9,3},
            {5,13,3},
    };
    /**
     * Value 2 appears at (4,1), (5,1) and (5,5) and value 3 everywhere else; the expander copies
     * whatever value is listed without checking it.
     */
    int[][] pattern10 = {
            {12,16,18},
            {3,0,3},
            {3,3,3},
            {3,4,3},
            {3,5,3},
            {3,7,3},
            {3,8,3},
            {3,11,3},
            {3,12,3},
            {3,13,3},
            {4,1,2},
            {4,9,3},
            {4,13,3},
            {4,14,3},
            {5,1,2},
            {5,5,2},
            {5,9,3},
            {5,13,3},
            {5,14,3},
    };
    /**
     * Row 3 covers every even column from 0 to 12, plus column 15.
     */
    int[][] pattern11 = {
            {12,16,15},
            {3,0,3},
            {3,2,3},
            {3,4,3},
            {3,6,3},
            {3,8,3},
            {3,10,3},
            {3,12,3},
            {3,15,3},
            {4,4,3},
            {4,10,3},
            {4,12,3},
            {4,15,3},
            {5,2,3},
            {5,6,3},
            {5,10,3},
    };
    /**
     * Row 5 covers every even column from 0 to 14.
     */
    int[][] pattern12 = {
            {12,16,22},
            {1,1,3},
            {1,3,3},
            {3,0,3},
            {3,2,3},
            {3,6,3},
            {3,10,3},
            {3,14,3},
            {3,15,3},
            {4,1,3},
            {4,3,3},
            {4,4,3},
            {4,6,3},
            {4,9,3},
            {4,12,3},
            {5,0,3},
            {5,2,3},
            {5,4,3},
            {5,6,3},
            {5,8,3},
            {5,10,3},
            {5,12,3},
            {5,14,3},
    };
    /**
     * Rows 2 and 5 each hold four entries spaced four apart (columns 0, 4, 8, 12 and 2, 6, 10,
     * 14); row 4 is empty.
     */
    int[][] pattern13 = {
            {12,16,21},
            {0,3,3},
            {1,4,3},
            {1,9,3},
            {1,12,3},
            {2,0,3},
            {2,4,3},
            {2,8,3},
            {2,12,3},
            {3,1,3},
            {3,3,3},
            {3,4,3},
            {3,5,3},
            {3,7,3},
            {3,9,3},
            {3,11,3},
            {3,13,3},
            {3,15,3},
            {5,2,3},
            {5,6,3},
            {5,10,3},
            {5,14,3},

    };
    /**
     * With 8 entries, this is the sparsest table in the class.
     */
    int[][] pattern14 = {
            {12,16,8},
            {1,8,3},
            {3,8,3},
            {3,9,3},
            {3,10,3},
            {3,12,3},
            {3,15,3},
            {4,0,3},
            {4,6,3},
    };
    /**
     * Row 4 mixes values: (4,15) is 3, while the other cells listed in that row are 1.
     */
    int[][] pattern15 = {
            {12,16,16},
            {1,4,1},
            {1,12,1},
            {3,0,3},
            {3,2,3},
            {3,4,3},
            {3,6,3},
            {3,8,3},
            {3,10,3},
            {3,11,3},
            {3,12,3},
            {3,13,3},
            {3,15,3},
            {4,0,1},
            {4,3,1},
            {4,10,1},
            {4,15,3},
    };
    /**
     * Every entry in this table has value 1.
     */
    int[][] pattern16 = {
            {12,16,11},
            {1,11,1},
            {1,14,1},
            {3,2,1},
            {3,6,1},
            {3,10,1},
            {3,14,1},
            {4,0,1},
            {4,4,1},
            {4,8,1},
            {4,12,1},
            {5,0,1},
    };
    /**
     * Only values 1 and 2 occur in this table.
     */
    int[][] pattern17 = {
            {12,16,9},
            {1,8,2},
            {1,10,1},
            {2,0,2},
            {2,14,2},
            {3,0,2},
            {3,4,2},
            {3,8,1},
            {3,12,2},
            {5,0,1},

    };
    /**
     * Row 3 lists all 16 columns with a mix of values 1 and 2, which accounts for 16 of the 25
     * entries.
     */
    int[][] pattern18 = {
            {12,16,25},
            {0,14,1},
            {1,4,3},
            {1,7,1},
            {1,9,1},
            {1,12,3},
            {1,15,1},
            {2,0,2},
            {2,10,2},
            {3,0,1},
            {3,1,1},
            {3,2,2},
            {3,3,2},
            {3,4,2},
            {3,5,1},
            {3,6,2},
            {3,7,1},
            {3,8,2},
            {3,9,1},
            {3,10,2},
            {3,11,2},
            {3,12,2},
            {3,13,2},
            {3,14,2},
            {3,15,2},
            {5,0,1},
    };
    /**
     * Row 3 lists all 16 columns; the even columns hold 3 and the odd columns hold 1 or 2.
     */
    int[][] pattern19 = {
            {12,16,22},
            {1,4,3},
            {1,12,3},
            {2,0,3},
            {2,6,3},
            {2,10,3},
            {3,0,3},
            {3,1,2},
            {3,2,3},
            {3,3,1},
            {3,4,3},
            {3,5,2},
            {3,6,3},
            {3,7,1},
            {3,8,3},
            {3,9,2},
            {3,10,3},
            {3,11,2},
            {3,12,3},
            {3,13,1},
            {3,14,3},
            {3,15,2},
            {5,0,1},
    };
    /**
     * Rows 4 and 5 have no entries and expand to zeros.
     */
    int[][] pattern20 = {
            {12,16,11},
            {1,8,2},
            {2,0,3},
            {2,6,2},
            {2,10,2},
            {3,4,2},
            {3,6,2},
            {3,9,2},
            {3,10,2},
            {3,11,2},
            {3,12,1},
            {3,14,1},
    };
    /**
     * Row 5 has value 1 at columns 2, 6, 10 and 14.
     */
    int[][] pattern21 = {
            {12,16,16},
            {1,4,2},
            {1,9,1},
            {1,12,2},
            {2,0,2},
            {2,4,2},
            {2,8,2},
            {2,12,2},
            {3,1,2},
            {3,4,2},
            {3,5,2},
            {3,9,2},
            {3,13,2},
            {5,2,1},
            {5,6,1},
            {5,10,1},
            {5,14,1},
    };
    /**
     * All three values appear here; (0,7) and (3,9) are the only cells with value 3.
     */
    int[][] pattern22 = {
            {12,16,22},
            {0,2,2},
            {0,6,1},
            {0,7,3},
            {1,4,2},
            {1,10,1},
            {1,11,2},
            {1,12,2},
            {1,13,2},
            {1,14,2},
            {1,15,2},
            {2,0,2},
            {2,4,2},
            {2,8,2},
            {2,12,2},
            {2,15,2},
            {3,2,2},
            {3,6,1},
            {3,9,3},
            {3,10,2},
            {3,14,2},
            {5,0,2},
            {5,8,2},
    };
    /**
     * Twelve entries, which lie in rows 1 to 4 only.
     */
    int[][] pattern23 = {
            {12,16,12},
            {1,4,2},
            {2,0,3},
            {2,4,3},
            {2,9,1},
            {2,12,1},
            {3,2,1},
            {3,6,1},
            {3,8,3},
            {3,12,3},
            {4,10,1},
            {4,13,1},
            {4,14,1},
    };
    /**
     * As the last table added, this one sits at index 23, so getItemList(23) and getItemList(47)
     * both return it.
     */
    int[][] pattern24 = {
            {12,16,18},
            {0,13,2},
            {1,4,1},
            {1,12,1},
            {2,0,2},
            {2,2,1},
            {2,4,1},
            {2,10,2},
            {3,0,1},
            {3,2,1},
            {3,4,1},
            {3,5,1},
            {3,6,1},
            {3,8,1},
            {3,10,1},
            {3,11,1},
            {3,12,1},
            {3,14,1},
            {3,15,1},

    };
    /**
     * The insertion order in the constructor decides each pattern's index, and the list's size
     * (24) is the modulus that getItemList uses.
     */
    List<int[][]> patternList = new ArrayList<>();
    /**
     * Field initializers run before this body, so every pattern array already exists when it is
     * added; a new pattern field that is not added here cannot be reached through getItemList.
     */
    public ItemArrayUtils() {
        // pattern1 gets index 0, which is also what any negative index resolves to.
        patternList.add(pattern1);
        patternList.add(pattern2);

        patternList.add(pattern3);
        patternList.add(pattern4);
        patternList.add(pattern5);
        patternList.add(pattern6);
        patternList.add(pattern7);
        patternList.add(pattern8);
        patternList.add(pattern9);
        patternList.add(pattern10);
        patternList.add(pattern11);
        patternList.add(pattern12);
        patternList.add(pattern13);
        patternList.add(pattern14);
        patternList.add(pattern15);
        patternList.add(pattern16);
        patternList.add(pattern17);
        patternList.add(pattern18);
        patternList.add(pattern19);
        patternList.add(pattern20);
        patternList.add(pattern21);
        patternList.add(pattern22);
        patternList.add(pattern23);
        patternList.add(pattern24);
    }


    /**
     * Example with 24 patterns: 25 % 24 = 1 selects pattern2, and 24 selects pattern1. The modulo
     * relies on the constructor having filled the list; with an empty list it would throw
     * ArithmeticException.
     */
    public int[][][] getItemList(int patternIndex) {
        // Java's % keeps the sign of the dividend, so -1 % 24 would be -1 and make get throw;
        // negative inputs are therefore clamped to 0 (-1 gives pattern1), not wrapped to the last
        // pattern.
        if (patternIndex <0){
            patternIndex = 0;
        }else{
            patternIndex = patternIndex%patternList.size();//当超出目前的可选节奏型后，自动跳转到一开始的
        }
        // Expansion runs on every call, so repeated calls with the same index return separate but
        // equal arrays.
        return sparseArrayToArray(patternList.get(patternIndex));
    }


    /**
     * Reads only the first two header values; the third (entry count) is ignored, and the loop
     * relies on pattern.length instead. If two entries share the same coordinates, the later one
     * overwrites the earlier one.
     */
    public int[][][] sparseArrayToArray(int[][] pattern){
        //第一个是行数，第二个是列数
        int rows = pattern[0][0];
        // Every entry must have a row below rows and a column below cols, or the write below throws
        // ArrayIndexOutOfBoundsException. For example, with a 12x16 header, columns run 0 to 15.
        int cols = pattern[0][1];
        // Java zero-fills new int arrays, so unlisted cells read 0 without an explicit fill; slot
        // 1 of each cell is never written here and stays 0.
        int[][][] item = new int[rows][cols][2];
        // Starts at 1 to skip the header row, which would otherwise be read as a cell entry at
        // (12,16) and throw.
        for (int i= 1;i<pattern.length;i++){
            int row = pattern[i][0];
            int col =  pattern[i][1];
            int value = pattern[i][2];
            // Example: pattern1's entry {0,14,3} sets item[0][14][0] to 3.
            item[row][col][0] = value;
        }
        // The returned grid shares no storage with the sparse table, because only primitive values
        // were copied.
        return item;
    }

}
