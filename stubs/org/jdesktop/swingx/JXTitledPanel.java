/*
 * Stand-in for org.jdesktop.swingx.JXTitledPanel (outside code that can't be had).
 * No SwingX release served by Maven Central has setTitleDarkBackground/setTitleLightBackground,
 * which the screens call; this class shadows the jar's one with the members the code calls:
 * a title bar painted from the dark to the light colour over a content container.
 */
package org.jdesktop.swingx;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class JXTitledPanel extends JXPanel {

    private final JLabel lblTitulo = new JLabel();
    private Color titleDarkBackground = new Color(0, 102, 51);
    private Color titleLightBackground = new Color(204, 255, 204);
    private final JPanel barra = new JPanel(new BorderLayout()) {
        @Override
        protected void paintComponent(Graphics g) {
            Graphics2D g2 = (Graphics2D) g;
            g2.setPaint(new GradientPaint(0, 0, titleDarkBackground, getWidth(), 0, titleLightBackground));
            g2.fillRect(0, 0, getWidth(), getHeight());
        }
    };
    private Container contentContainer;

    public JXTitledPanel() {
        this(" ");
    }

    public JXTitledPanel(String title) {
        this(title, new JXPanel());
    }

    public JXTitledPanel(String title, Container content) {
        super.setLayout(new BorderLayout());
        barra.setOpaque(false);
        barra.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
        lblTitulo.setForeground(Color.WHITE);
        barra.add(lblTitulo, BorderLayout.CENTER);
        super.addImpl(barra, BorderLayout.NORTH, -1);
        setTitle(title);
        setContentContainer(content);
    }

    public String getTitle() {
        return lblTitulo.getText();
    }

    public void setTitle(String title) {
        lblTitulo.setText(title);
    }

    public Container getContentContainer() {
        return contentContainer;
    }

    public void setContentContainer(Container content) {
        if (contentContainer != null) {
            remove(contentContainer);
        }
        contentContainer = content;
        super.addImpl(content, BorderLayout.CENTER, -1);
        revalidate();
    }

    public Font getTitleFont() {
        return lblTitulo.getFont();
    }

    public void setTitleFont(Font font) {
        lblTitulo.setFont(font);
    }

    public Color getTitleForeground() {
        return lblTitulo.getForeground();
    }

    public void setTitleForeground(Color color) {
        lblTitulo.setForeground(color);
    }

    public Color getTitleDarkBackground() {
        return titleDarkBackground;
    }

    public void setTitleDarkBackground(Color color) {
        titleDarkBackground = color;
        barra.repaint();
    }

    public Color getTitleLightBackground() {
        return titleLightBackground;
    }

    public void setTitleLightBackground(Color color) {
        titleLightBackground = color;
        barra.repaint();
    }
}
