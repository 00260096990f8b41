package contabil.consultapersonalizada;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Painel de opções da tela de menus de consulta (ConsultaMenu). Os menus só têm as ações padrão
 * da busca (incluir, alterar, remover), então o painel traz apenas o cabeçalho "Opções".
 */
public class ConsultaMenuMnu extends JPanel {

    public ConsultaMenuMnu() {
        initComponents();
    }

    private void initComponents() {
        jPanel9 = new JPanel(new BorderLayout());
        jLabel6 = new JLabel();

        setLayout(new BorderLayout());

        jPanel9.setBackground(new Color(230, 225, 216));
        // Under BorderLayout.NORTH only the preferred height of 25 counts; the width stretches to
        // the container.
        jPanel9.setPreferredSize(new Dimension(150, 25));

        // Font style 1 is Font.BOLD.
        jLabel6.setFont(new Font("Dialog", 1, 11));
        // The leading space keeps the text off the panel's left edge.
        jLabel6.setText(" Opções");
        jPanel9.add(jLabel6, BorderLayout.CENTER);

        add(jPanel9, BorderLayout.NORTH);
    }

    private JLabel jLabel6;
    private JPanel jPanel9;
}
