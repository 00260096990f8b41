package componente;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

/** Painel que exibe uma imagem (bytes de PNG/JPEG/GIF), centralizada e ajustada ao tamanho. */
public class EddyImagem extends JPanel {

    private byte[] bytes;
    private Image imagem;

    /** Define a imagem pelos bytes do arquivo; null limpa o painel. */
    public void setImageBytes(byte[] bytes) {
        this.bytes = bytes;
        // Bytes that do not decode give no positive size, and paintComponent() then draws nothing.
        imagem = bytes == null ? null : new ImageIcon(bytes).getImage();
        repaint();
    }

    public byte[] getImageBytes() {
        return bytes;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        int iw = imagem == null ? -1 : imagem.getWidth(this);
        int ih = imagem == null ? -1 : imagem.getHeight(this);
        if (iw <= 0 || ih <= 0) {
            return;
        }
        Insets in = getInsets();
        int w = getWidth() - in.left - in.right, h = getHeight() - in.top - in.bottom;
        // Keeps the aspect ratio and also enlarges small images. For example, a 200x100 area and a
        // 400x100 image give escala 0.5, drawn 200x50 at y offset 25.
        double escala = Math.min((double) w / iw, (double) h / ih);
        int dw = (int) (iw * escala), dh = (int) (ih * escala);
        g.drawImage(imagem, in.left + (w - dw) / 2, in.top + (h - dh) / 2, dw, dh, this);
    }
}
