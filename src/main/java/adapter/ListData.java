/*
 * Turns the comma-separated entries of tempMap into SubCategoryPOJO rows for a list. proResult
 * walks the map by index 0 to size-1 and drops the first token of each entry. It hands every
 * remaining token to the row as its text, with an icon that checkLetter picks from that token's
 * first letter. tempMap is shared static state that must be filled before proResult is called.
 */
package adapter;

import com.miremex.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ListData
{
    /**
     * Keys must run from 0 to size()-1 without gaps, because proResult looks entries up by loop
     * index rather than iterating the map.
     */
    public static LinkedHashMap<Integer,String> tempMap=null;
    
    public static ArrayList<SubCategoryPOJO> proResult()
    {
        ArrayList<SubCategoryPOJO> result=new ArrayList<SubCategoryPOJO>();
        for (int i=0;i<tempMap.size();i++)
        {
            SubCategoryPOJO pack=new SubCategoryPOJO();
            int count=0;
            String[] attributes=tempMap.get(i).split(",");
            for (String onlyTitle:attributes)
            {
                // the first entry is the id, the rest are titles
                if (count==0)
                {
                    count=1;
                }
                else
                {
                    // Each later title overwrites the one before, so "7,Apple,Berry" yields text
                    // "Berry" with R.drawable.b. A one-token entry such as "7" never reaches
                    // either setter for that row.
                    pack.setText(onlyTitle);
                    pack.setImage(checkLetter(onlyTitle));
                }
            }
            result.add(pack);
        }
        return result;
    }
    
    /**
     * Maps the first character, ignoring case, to the letter drawable of the same name, so "apple"
     * and "Apple" both give R.drawable.a. Digits, punctuation and letters outside A to Z keep the
     * star. The title must be non-empty, since substring(0,1) throws on an empty string.
     */
    private static int checkLetter(String onlyTitle)
    {
        String s=onlyTitle.substring(0,1);
        int val= R.drawable.star;
        if (s.equals("A") || s.equals("a"))
        val= R.drawable.a;
        else if (s.equals("B") || s.equals("b"))
        val= R.drawable.b;
        else if (s.equals("C") || s.equals("c"))
        val= R.drawable.c;
        else if (s.equals("D") || s.equals("d"))
        val= R.drawable.d;
        else if (s.equals("E") || s.equals("e"))
        val= R.drawable.e;
        else if (s.equals("F") || s.equals("f"))
        val= R.drawable.f;
        else if (s.equals("G") || s.equals("g"))
        val= R.drawable.g;
        else if (s.equals("H") || s.equals("h"))
        val= R.drawable.h;
        else if (s.equals("I") || s.equals("i"))
        val= R.drawable.i;
        else if (s.equals("J") || s.equals("j"))
        val= R.drawable.j;
        else if (s.equals("K") || s.equals("k"))
        val= R.drawable.k;
        else if (s.equals("L") || s.equals("l"))
        val= R.drawable.l;
        else if (s.equals("M") || s.equals("m"))
        val= R.drawable.m;
        else if (s.equals("N") || s.equals("n"))
        val= R.drawable.n;
        else if (s.equals("O") || s.equals("o"))
        val= R.drawable.o;
        else if (s.equals("P") || s.equals("p"))
        val= R.drawable.p;
        else if (s.equals("Q") || s.equals("q"))
        val= R.drawable.q;
        else if (s.equals("R") || s.equals("r"))
        val= R.drawable.r;
        else if (s.equals("S") || s.equals("s"))
        val= R.drawable.s;
        else if (s.equals("T") || s.equals("t"))
        val= R.drawable.t;
        else if (s.equals("U") || s.equals("u"))
        val= R.drawable.u;
        else if (s.equals("V") || s.equals("v"))
        val= R.drawable.v;
        else if (s.equals("W") || s.equals("w"))
        val= R.drawable.w;
        else if (s.equals("X") || s.equals("x"))
        val= R.drawable.x;
        else if (s.equals("Y") || s.equals("y"))
        val= R.drawable.y;
        else if (s.equals("Z") || s.equals("z"))
        val= R.drawable.z;
        
        return val;
    }
}
