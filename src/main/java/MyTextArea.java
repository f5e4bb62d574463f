/*
 * Wraps a JTextArea in a scroll pane whose vertical scrollbar is always shown, and forwards text,
 * selection, caret, font, color and listener calls to the inner area. The my-prefixed color and
 * font methods act on the text area, while setBackground colors the scroll pane itself.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentListener;

public class MyTextArea extends JScrollPane{
    
    public JTextArea jta;
    
    public MyTextArea(int rows, int cols) {
        jta = new JTextArea(rows,cols);
        jta.setBackground(Color.white);
        setViewportView(jta);
        setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        // The preferred size is the text area's own plus 20 pixels in each direction, leaving room
        // around the text for the scrollbar.
        setPreferredSize(new Dimension(jta.getPreferredSize().width + 20, 
                               jta.getPreferredSize().height + 20));
    }
    
    public void setText(String xString){
       jta.setText(xString);
    }

    public String getText(){
       return (jta.getText());
     }

   /**
    * Only the inner area is enabled or disabled; the scroll pane keeps its own state.
    */
   public void setEnabled(boolean xTF){
      jta.setEnabled(xTF);
   }

    
    public void setRows(int xRows){
       jta.setRows(xRows);
    }

    public void mySetFont(Font xF){
       jta.setFont(xF);
    }

    public void setBackground(Color xColor){
       super.setBackground(xColor);
    }

    public void mySetBackground(Color xColor){
       jta.setBackground(xColor);
    }

    public void mySetForeground(Color xColor){
       jta.setForeground(xColor);
    }

    public void setBounds(int x,int y, int w, int h){
       super.setBounds(x,y,w,h);
       // Pinning the preferred size as well makes layout managers that honor preferred sizes keep
       // these bounds.
       super.setPreferredSize(new Dimension(w,h));
    }
    
    public void setDocumentListener(DocumentListener xDL){
       jta.getDocument().addDocumentListener(xDL);
    }
   
    public String getSelectedText(){
       // Gives null when nothing is selected.
       return jta.getSelectedText();
     }

    public int getSelectionStart(){
       return jta.getSelectionStart();
    }

    public int getSelectionEnd(){
       return jta.getSelectionEnd();
    }


    public int getCaretPosition(){
       return jta.getCaretPosition();
    }

    public JTextArea getTA() {return jta;}

   public void append(String xText){
      // Replaces the whole document with the old text plus the new, so a listener added through
      // setDocumentListener sees the full text replaced rather than a single insert at the end.
      jta.setText(jta.getText()+xText);
   }
}
