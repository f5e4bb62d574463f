/*
 * Static helpers used across the program: lenient string-to-number parsing that gives 0 on bad
 * input, space and character padding, 16-bit binary conversion with two's complement, line
 * splitting and tab expansion, color-name lookup and small JOptionPane prompts. Most methods stand
 * alone; deleteFile is the only writer of the static error flag and message that errorOccurred and
 * getErrorMessage read back, and padout(String,char,int) is the padding step that toPrintChar,
 * twoscomplement and toBinary16 build on.
 */
import java.awt.Color;
import java.io.File;
import java.text.NumberFormat;

import javax.swing.JOptionPane;

public class U{
   
   public static boolean confirmYes(String xMessage){
      if(JOptionPane.showConfirmDialog(null,xMessage,"waiting for yes/no",JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
        return true;
      return false;
   }

   /**
    * Text Long cannot parse, such as "12a", gives 0, so callers cannot tell a bad string from a
    * real zero.
    */
   public static long atol(String xS){
      long lResult = 0;

      try{
         lResult = (new Long(xS)).longValue();
      }catch(NumberFormatException e){
         return 0;
      }

      return lResult;
   }

   /**
    * Same rule as atol for int: "42" gives 42, while "4.2" or an out-of-range value gives 0.
    */
   public static int atoi(String xS){
      int iResult = 0;

      try{
         iResult = (new Integer(xS)).intValue();
      }catch(NumberFormatException e){
         return 0;
      }

      return iResult;
   }

   public static double atod(String xS){
      double dResult = 0;

      try{
          dResult = (Double.valueOf(xS)).doubleValue();
      }catch(NumberFormatException e){
         return 0;
      }

      return dResult;
   }


     /**
      * Reads the text as base 2, so "101" gives 5; any other digit gives 0.
      */
     public static int atob(String xS){
      int iResult = 0;

      try{
         iResult = Integer.parseInt(xS,2);
      }catch(NumberFormatException e){
         return 0;
      }

      return iResult;
   }

   /**
    * Printable ASCII 32 to 126 comes back as the character itself and anything else as uppercase
    * hex padded to four digits, so 10 gives "0x000A". The long is cast to int first, so only its
    * low 32 bits count.
    */
   public static String toPrintChar(long xL){
      int i = (int)xL;
      if(i >= 32 && i <= 126){
         char c = (char)i;
         return ""+c;
      }
      else{
         String s = Integer.toHexString(i);
         String a = s.toUpperCase();
         s = padout(a,'0',4);
         return "0x"+s;
      }
   }
   
   /**
    * Set only by deleteFile; error is reset on each call but errorMessage keeps its last text, so
    * check errorOccurred before reading it.
    */
   static String errorMessage;
   static boolean error;
   public static boolean errorOccurred(){return error;}
   public static String getErrorMessage(){return errorMessage;}

   public static boolean isint(String xS){
      int i= 0;
      try{
         i = (new Integer(xS)).intValue();
      }catch(NumberFormatException e){
         return false;
      }
      return true;
   }

   public static char toASCII(int xI){
      // Unlike toPrintChar, 32 itself goes to the else branch, which gives the same blank anyway.
      if(xI >32&&xI <= 126){
         return (char)xI;
      }
      else
         return ' ';
   }


   public static void deleteFile(String xFile){
      error = false;
      File target = new File(xFile);
      if(!target.delete()){ error = true; errorMessage = "Could not delete " + xFile; }
   }

   /**
    * Right-pads with spaces and then cuts to exactly xlen: pad(7,3) gives "7" plus two spaces and
    * pad(12345,3) gives "123".
    */
   public static String pad(int xint,int xlen){
      String a = xint + "";
      String b = a;
      while(b.length() < xlen){
         b += "                                            ";
      }
      return b.substring(0,xlen);
   }

  /**
   * Left-pads but never truncates, so a value longer than xlen comes back whole.
   */
  public static String padLeft(int xint,int xlen){
      String a = xint + "";
      while(a.length() < xlen){
         a = " " + a;
      }
      return a;
   }

   public static String pad(String a,int xlen){
      String b = a;
      while(b.length() < xlen){
         b += "                                            ";
     }
      return b.substring(0,xlen);
   }

   public static String padLeft(String a,int xlen){
      while(a.length() < xlen){
         a = " " + a;
     }
      return a;
   }

   /**
    * Returns the text before the first space, or the whole string when there is none: "load r1"
    * gives "load".
    */
   public static String getFirstPart(String a){
       int slashindex = a.indexOf(" ");
       if(slashindex == -1) return a;
       else
	return(a.substring(0,slashindex));
     }

   
    /**
     * Cuts at the last dot only: "a.b.txt" gives "a.b".
     */
    public static String removeExtension(String a){
       int dotIndex = a.lastIndexOf(".");
       if(dotIndex == -1) return a;
       else
	return(a.substring(0, dotIndex));
     }


   /**
    * Matching is exact and case-sensitive, so "Red" or any unknown name falls through to light
    * gray.
    */
   public static Color translateColor(String xString){
      if(xString.equals("red"))
         return Color.red;
      if(xString.equals("yellow"))
         return Color.yellow;
      if(xString.equals("blue"))
         return Color.blue;
      if(xString.equals("black"))
         return Color.black;
      if(xString.equals("white"))
         return Color.white;
      if(xString.equals("green"))
         return Color.green;
      if(xString.equals("pink"))
         return Color.pink;

      return Color.lightGray;
   }

   public static String padout(String xS,int xLength){
      String a = xS;

      while(a.length() < xLength){
         a = " " + a;
      }

      return (a);
   }

   public static String padout(int xint,int xlen){
      String a = xint + "";
      while(a.length() < xlen){
         a = " " + a;
      }
      return (a);
   }

   /**
    * An interrupt ends the sleep early and the interrupt flag is set again for the caller.
    */
   public static void sleep(long xL){
      try{
         Thread.sleep(xL);
      } catch(InterruptedException ex){ Thread.currentThread().interrupt(); }
   }

   /**
    * Negative input is made positive, converted, then passed to twoscomplement: -5 becomes "101",
    * then "1111111111111011". A positive result is not padded, except that zero returns sixteen
    * zeros; toBinary16 adds the padding.
    */
   public static String toBinary(int xValue){
      boolean positive = true;
      if(xValue < 0){
         positive = false;
         xValue *= -1;
      }

      String result="";
      if(xValue == 0) return "0000000000000000";
      while(xValue > 0){
         int r = xValue % 2;
         xValue /= 2;
         if(r == 1) result = "1"+result;
         else result = "0"+result;
      }
      if(positive) return result;
      else return twoscomplement(result);
   }
   /**
    * Works on exactly 16 bits: the input is zero-padded to 16, each bit is inverted, then 1 is
    * added from the right.
    */
   public static String twoscomplement(String xS){
      xS = padout(xS,'0',16);
      String a = "";
      for(int t = 0; t < 16; t++)
         if(xS.charAt(t) == '0') a+= "1";
         else a += "0";

      // add one to the inverted bits
      int carry = 1;
      String s = "";
      for(int t = 15; t>= 0; t--){
         char c = a.charAt(t);
         // While the carry is live, a 1 becomes 0 and the carry moves on; the first 0 becomes 1
         // and stops it, and later bits are copied unchanged.
         if(carry == 1){
            if(c == '1'){
               s = "0"+s;
            }
            else{
               carry = 0;
               s = "1"+s;
            }
         }
         else{
            s = c+s;
         }
      }
      return s;
   }

   /**
    * Negative input skips the loop and so also gives sixteen zeros; values wider than 16 bits come
    * back longer than 16.
    */
   public static String toUnsignedBinaryZeroPadded(int xValue){
      String result="";
      if(xValue == 0) return "0000000000000000";
      while(xValue > 0){
         int r = xValue % 2;
         xValue /= 2;
         if(r == 1) result = "1"+result;
         else result = "0"+result;
      }
      while(result.length() < 16){
         result = "0"+result;
      }
      return result;
   }

   public static String padout(String xS, char xC, int xLength){
      String a = xS;

      while(a.length() < xLength){
         a = xC + a;
      }

      return (a);
   }

      public static String toBinary16(int xI){
     String s = toBinary(xI);
     String a = padout(s,'0',16);
     return a;
   }

  /**
   * Any character other than '1' counts as a 0 bit, so "1011" gives 11.
   */
  public static int fromBinary(String xS){
      int i = 0;
      for(int t = 0; t < xS.length(); t++){
         i *= 2;
         String b = xS.charAt(t)+"";
         boolean one = b.equals("1");
         if(one) i+= 1;
      }
      return i;
   }

   /**
    * Reads the value as a 16-bit signed number: 40000 becomes 40000 - 65536 = -25536, while 32767
    * and below pass through.
    */
   public static int neg(long xLong){
      if(xLong > 32767) return (int)xLong - 65536;
      else
         return (int)xLong;
   }

   /**
    * Splits only on backslash, so a path written with forward slashes comes back unchanged.
    */
   public static String getFileName(String xPathAndFile){
      int slashindex = xPathAndFile.lastIndexOf("\\");
      if(slashindex == -1) return xPathAndFile;
      else
	return(xPathAndFile.substring(slashindex+1));

   }


   // Formats with exactly xNumDecimals fraction digits and no grouping.
   public static String format(double xDouble,int xNumDecimals){

      // Uses the default locale's number format, so the decimal separator follows the locale;
      // format(3.14159, 2) gives "3.14" where '.' is the separator.
      NumberFormat nf = NumberFormat.getNumberInstance();
      nf.setGroupingUsed(false);
      nf.setMaximumFractionDigits(xNumDecimals);
      nf.setMinimumFractionDigits(xNumDecimals);
      return nf.format(xDouble);
    }

    public static String[] breakIntoLines(String xString){
       // Starts with room for 25 lines and grows by 20 whenever it fills, and trimArray then cuts
       // it to the count found. "a\nb" gives {"a","b"}, "a\n" gives {"a"}, and an empty string
       // gives one empty line because c keeps its initial blank.
       String[] a = new String[25];
       String temp = "";
       int i = 0;
       char c = ' ';
       for(int t = 0; t < xString.length(); t++){
          c = xString.charAt(t);
          if(c == '\n'){
             a[i++] = temp;
             temp = "";
             if(i == a.length) a = expandStringArray(a,a.length + 20);
          }
          else temp += c;
       }

       // Keep the last line if the text doesn't end with a newline
       if(c != '\n'){
         a[i++] = temp;
       }

      return trimArray(a,i);
   }

  public static  String[] expandStringArray(String[] a,int xNumLines){
      // Copies a into a new array of xNumLines entries, so xNumLines must be at least a.length.
      String[] bigger = new String[xNumLines];
      for (int t = 0;  t < a.length;  t++)
          bigger[t] = a[t];
      return bigger;
   }

  public static  String[] trimArray(String[] a,int xNumLines){
      // Keeps only the first xNumLines entries.
      String[] b = new String[xNumLines];
      for (int t = 0;  t < xNumLines;  t++)
          b[t] = a[t];
      return b;
   }

    public static String detab(String xString){
       //Replaces tabs with 5 blank spaces

       String morph = "";
       for(int t = 0; t < xString.length(); t++){
          char c = xString.charAt(t);
          if(c == '\t')
             morph += "     ";
          else
             morph += c;
       }

      return morph;
   }

   public static String promptForString(String xPrompt){
      String a = JOptionPane.showInputDialog(null, xPrompt, "");
      return a;
   }

   public static String promptForString(String xPrompt, String xDefaultValue){
      String a = JOptionPane.showInputDialog(null, xPrompt, xDefaultValue);
      return a;
   }

    public static int promptForInt(String xPrompt, String xDefaultValue){
      String a = JOptionPane.showInputDialog(null, xPrompt, xDefaultValue);
      // Cancel, which yields null, and non-numeric input both give 0.
      if(a == null) return 0;
      else return U.atoi(a);
   }

   public static void p(String x){
      System.out.println(x);
   }

   public static void main(String[] args){
      // Prints six spaces followed by 0.
      System.out.println(U.padout(0,7));
   }
}
