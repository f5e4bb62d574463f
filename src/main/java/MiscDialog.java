/*
 * Shows a modal message box with a centered label and either one Ok button or a Yes and a No
 * button, all at fixed pixel positions. The dialog is modal and the constructor ends with
 * setVisible(true), so construction blocks until a button press disposes it; the caller then reads
 * getResult. addNotify shifts the children below the title bar once the native peer exists.
 */
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class MiscDialog extends Dialog implements ActionListener{
   Button   yesBut = new Button();
   Button   noBut = new Button();
   Label    label1 = new Label();
   Button okBut = new Button();
   /**
    * Only Yes sets this true; No and Ok both leave it false.
    */
   boolean result = false;

   public boolean getResult(){return result;}
   static final int OK = 0;
   static final int YES_NO = 1;

   public MiscDialog(int dialogType, String message, Frame owner){
      super(owner, "Message", true);
      yesBut.setVisible(true);
      yesBut.setLabel("Yes");
      yesBut.setLocation(new Point(10, 60));
      yesBut.setSize(new Dimension(80, 30));
      yesBut.addActionListener(this);
      noBut.setVisible(true);
      noBut.setLabel("No");
      noBut.setLocation(new Point(100, 60));
      noBut.setSize(new Dimension(80, 30));
      noBut.addActionListener(this);
      label1.setVisible(true);
      label1.setAlignment(Label.CENTER);
      label1.setLocation(new Point(20,10));
      label1.setText(message);
      label1.setSize(new Dimension(150,30));
      okBut.setVisible(false);
      okBut.setLabel("Ok");
      okBut.setLocation(new Point(60,60));
      okBut.setSize(new Dimension(80,30));
      okBut.addActionListener(this);
      setLocation(200,200);
      setSize(203,131);
      setBackground(new Color(192, 192, 192));
      // A null layout keeps the explicit positions and sizes set above.
      setLayout(null);

      setTitle("CASM Message");
      add(yesBut);
      add(noBut);
      add(label1);
      add(okBut);
      // Any other dialogType matches neither branch and keeps the Yes and No buttons set up above.
      if(dialogType == OK){
         yesBut.setVisible(false);
         noBut.setVisible(false);
         okBut.setVisible(true);
      }
      else if(dialogType == YES_NO){
         yesBut.setVisible(true);
         noBut.setVisible(true);
         okBut.setVisible(false);
      }
      setVisible(true); 
   }

   
 
    /**
     * Makes the inset shift happen only once, even if addNotify runs again.
     */
    private boolean mShown = false;

   public void addNotify() {
      super.addNotify();

      if (mShown)
         return;

      // move components down so they sit below the title bar
      Insets insets = getInsets();
      
      // Insets are known only after super.addNotify, which is why the shift happens here; a top
      // inset of 25 moves Yes from (10,60) to (10,85).
      Component[] comp = getComponents();
      for( int i = 0; i < comp.length; i++){
         Point p = comp[i].getLocation();
         p.move(p.x, p.y+insets.top);
         comp[i].setLocation(p);
      }
      mShown = true;
   }

   public void actionPerformed(ActionEvent e) {
      if(e.getSource() == yesBut) result = true;
      if(e.getSource() == noBut) result = false;
      if(e.getSource() == okBut){}
      dispose();
   }   
}
