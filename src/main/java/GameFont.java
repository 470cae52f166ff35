import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The text font of the menu and the scorecard: the system font in a MIDP style, always drawn in
 * one light colour that reads on the menu background.
 */
final class GameFont
{

    Font font = Font.getDefaultFont();

    /**
     * Takes a MIDP Font style, such as Font.STYLE_ITALIC (2).
     */
    public void setStyle(int style)
    {
        font = Font.getFont(Font.FACE_SYSTEM, style, Font.SIZE_MEDIUM);
    }

    public void drawString(Graphics g, String text, int x, int y, int anchor)
    {
        g.setFont(font);
        g.setColor(0xff, 0xff, 0xff);
        g.drawString(text, x, y, anchor);
    }
}
