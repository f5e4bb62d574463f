/*
 * Shows a message in an AWT frame that holds a single TextArea. The constructors chain down to the
 * one taking a Color, mostly filling in position 150,150, size 400 by 150, a yellow background and
 * visible; that constructor builds the text area, adds a close handler that disposes the frame,
 * then sizes, places and shows it. The static lastMessage, shared by every instance, keeps the
 * latest text so showLastMessage can reopen it, and timedMessage shows a popup, blocks the calling
 * thread, then disposes it.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.TextArea;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class Popup extends Frame{
   TextArea ta;
   /**
    * Overwritten by the constructors, addText and timedMessage; the no-arg constructor resets it
    * to an empty string.
    */
   private static String lastMessage = "";
   public static boolean VISIBLE = true;
   
   public Popup(){
      // Builds a hidden, empty frame at 100,100, since !VISIBLE is false.
      this("", 100,100,400,150,"yellow",!VISIBLE, false);
      lastMessage = "";
   }

   public void setCaretAtEnd(){
      ta.setCaretPosition(ta.getText().length());
   }

   public Popup(String xMessage){
      this(xMessage,150,150,400,150,"yellow",VISIBLE, false);
      lastMessage = xMessage;
   }

   public Popup(String xMessage,boolean justOneLine){
      this(xMessage,150,150,400,150,"yellow",VISIBLE, justOneLine);
      lastMessage = xMessage;
   }

   public Popup(String xMessage,Color xColor){
      this(xMessage,150,150,400,150,xColor,VISIBLE, false);
      repaint();
      lastMessage = xMessage;
   }

   public Popup(String xMessage,String xColor){
      this(xMessage,150,150,400,150,"white",VISIBLE, false);
      // The frame is built white and the named color is then applied to the text area; unknown
      // names give light gray through translateColor.
      ta.setBackground(U.translateColor(xColor));
      repaint();
      lastMessage = xMessage;
   }
  
   public Popup(String xMessage, int xHeight, int xWidth){
      this(xMessage,150,150,xHeight,xWidth,"yellow",VISIBLE, false);
      lastMessage = xMessage;
   }

   public Popup(String xMessage, int xLeft, int xTop, int xHeight,int xWidth){
      this(xMessage,xLeft,xTop,xHeight,xWidth,"yellow",VISIBLE, false);
      lastMessage = xMessage;
   }

   public Popup(String xMessage, int xLeft,int xTop, int xHeight, int xWidth,String xColor, boolean xVisible, boolean justOneLine){
      this(xMessage, xLeft,xTop,xHeight,xWidth,U.translateColor(xColor), xVisible, justOneLine);
      lastMessage = xMessage;
   }
   public Popup(String xMessage, int xLeft,int xTop, int xHeight, int xWidth,Color xColor, boolean xVisible, boolean justOneLine){
      
      // With justOneLine the area gets a vertical scrollbar, otherwise none; it starts at 3 rows
      // by 40 columns, and the frame's default layout then stretches it to fill the frame.
      if(justOneLine)
         ta = new TextArea("",3,40,TextArea.SCROLLBARS_VERTICAL_ONLY);
      else
         ta = new TextArea("",3,40,TextArea.SCROLLBARS_NONE);
      ta.setText(xMessage);
      ta.setBackground(xColor);
      add(ta);

      addWindowListener(new WindowAdapter(){public void windowClosing(WindowEvent e){dispose();}});
      
      // setSize takes width then height, so the value named xHeight becomes the width: the default
      // frame is 400 wide and 150 tall.
      setSize(xHeight,xWidth);
      setLocation(xLeft,xTop);
      setVisible(xVisible);
      lastMessage = xMessage;
   }

   public void addText(String xString){
      // Joins with a newline only when there is existing text, so the first line does not start
      // blank.
      if(ta.getText().length() == 0)
          ta.setText(xString);
      else
          ta.setText(ta.getText()+"\n"+xString); 
      lastMessage = ta.getText();
   }

   public void setFont(String xName,int xSize){
      // Only Courier and Monospaced are acted on, both mapped to plain Monospaced; any other name
      // leaves the font unchanged.
      if(xName.equals("Courier")||xName.equals("Monospaced"))
         ta.setFont(new Font("Monospaced", Font.PLAIN, xSize));
   }
   public static void timedMessage(String xMessage){
      Popup p = new Popup(xMessage);
      lastMessage = xMessage;
      try{
         // Blocks the calling thread for 900 ms; an interrupt cuts the wait short, sets the
         // interrupt flag again and still disposes the popup.
         Thread.sleep(900);
      } catch(InterruptedException ex){ Thread.currentThread().interrupt(); }
      p.dispose();
   }

   public static void timedMessage(String xMessage,int xTime){
      Popup p = new Popup(xMessage);
      lastMessage = xMessage;
      try{
         Thread.sleep(xTime);
      } catch(InterruptedException ex){ Thread.currentThread().interrupt(); }
      p.dispose();
   }

   public static void showLastMessage(){
      // Opens a new visible frame rather than reusing an earlier one.
      new Popup(lastMessage);
   }
}
