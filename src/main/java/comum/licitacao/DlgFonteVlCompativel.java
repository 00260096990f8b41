/*
 * Asks for a price source and a market-compatibility flag in a modal dialog with no owner,
 * preloaded from the constructor arguments. The Ok button and the F5 hotkey share one handler.
 * That handler refuses a blank source, hands the dialog itself to the Callback so it can read
 * getFonte and isVl_compativel, and then disposes it. Cancelar and the window close button only
 * dispose, so the Callback runs only after a non-blank source has been confirmed.
 */
package comum.licitacao;

import componente.HotkeyDialog;
import componente.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Diálogo modal da fonte do preço de um item e se o valor é compatível com o de mercado. O Ok (F5)
 * entrega o diálogo ao Callback e fecha; fechar de outro modo não chama o Callback.
 */
public class DlgFonteVlCompativel extends HotkeyDialog {

    /** Recebe o diálogo confirmado (getFonte, isVl_compativel). */
    public static abstract class Callback {

        /**
         * Runs before the dialog is disposed, so the text field and check box still hold the
         * confirmed values when they are read through the dialog.
         */
        public abstract void acao(DlgFonteVlCompativel dlg);
    }

    /**
     * May be null; the Ok handler then only validates and closes.
     */
    private final Callback callback;

    /**
     * Starts with an empty source and the box unchecked.
     */
    public DlgFonteVlCompativel(Callback callback) {
        this("", false, callback);
    }

    /**
     * Passing null as owner with true as the second argument makes the dialog modal with no parent
     * window.
     */
    public DlgFonteVlCompativel(String fonte, boolean valorCompativel, Callback callback) {
        super(null, true);
        this.callback = callback;
        // The fields are set after initComponents because the text field and check box exist only
        // once it has run; centralizar comes last, after pack inside initComponents has sized the
        // window.
        initComponents();
        // A null source becomes an empty field, so getFonte never sees null text.
        txtFonte.setText(fonte == null ? "" : fonte);
        chkValorCompativel.setSelected(valorCompativel);
        centralizar();
    }

    /**
     * Trimmed, so a source of only spaces reads as empty and the Ok handler rejects it.
     */
    public String getFonte() {
        return txtFonte.getText().trim();
    }

    public boolean isVl_compativel() {
        return chkValorCompativel.isSelected();
    }

    /**
     * F5 goes through the same validation as the Ok button; the event argument is null, and the
     * handler never reads it.
     */
    @Override
    protected void eventoF5() {
        btnOkActionPerformed(null);
    }

    private void initComponents() {
        JPanel pnlTopo = new JPanel();
        JLabel lblTitulo = new JLabel();
        JPanel pnlCorpo = new JPanel();
        JLabel lblFonte = new JLabel();
        txtFonte = new JTextField();
        chkValorCompativel = new JCheckBox();
        JPanel pnlBaixo = new JPanel();
        JSeparator jSeparator1 = new JSeparator();
        JButton btnOk = new JButton();
        JButton btnCancelar = new JButton();

        // Closing from the title bar disposes the dialog without calling the Callback.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle("Fonte e valor compatível");

        pnlTopo.setBackground(new Color(255, 255, 255));
        pnlTopo.setPreferredSize(new Dimension(100, 45));
        pnlTopo.setLayout(new BorderLayout());
        lblTitulo.setFont(new Font("Dialog", 1, 14));
        lblTitulo.setText("  Fonte e Valor Compatível");
        pnlTopo.add(lblTitulo, BorderLayout.CENTER);
        getContentPane().add(pnlTopo, BorderLayout.NORTH);

        pnlCorpo.setBackground(new Color(250, 250, 250));
        lblFonte.setFont(new Font("Dialog", 1, 11));
        lblFonte.setText("Fonte do preço:");
        txtFonte.setFont(new Font("Dialog", 0, 11));
        chkValorCompativel.setBackground(new Color(250, 250, 250));
        chkValorCompativel.setFont(new Font("Dialog", 0, 11));
        chkValorCompativel.setText("Valor compatível com o de mercado");

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // The source field gets a 380-pixel preferred width and can stretch, which sets the
        // dialog's packed width.
        pnlCorpoLayout.setHorizontalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup().addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(lblFonte)
                    .add(txtFonte, GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE)
                    .add(chkValorCompativel))
                .addContainerGap()));
        pnlCorpoLayout.setVerticalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup().addContainerGap()
                .add(lblFonte)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtFonte, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(chkValorCompativel)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(237, 237, 237));
        jSeparator1.setForeground(new Color(183, 206, 228));
        btnOk.setBackground(new Color(250, 250, 250));
        btnOk.setFont(new Font("Dialog", 0, 11));
        btnOk.setIcon(new ImageIcon(getClass().getResource("/img/action_check.png")));
        btnOk.setMnemonic('O');
        btnOk.setText("F5 - Ok");
        btnOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnOkActionPerformed(evt);
            }
        });
        btnCancelar.setBackground(new Color(250, 250, 250));
        btnCancelar.setFont(new Font("Dialog", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("Cancelar");
        // Cancelar discards the input: no validation and no Callback.
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                dispose();
            }
        });

        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator1, GroupLayout.DEFAULT_SIZE, 404, Short.MAX_VALUE)
            .add(GroupLayout.TRAILING, pnlBaixoLayout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(btnOk)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap()));
        pnlBaixoLayout.setVerticalGroup(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE).add(btnOk).add(btnCancelar))
                .addContainerGap()));
        getContentPane().add(pnlBaixo, BorderLayout.SOUTH);

        // Sizes the window from the preferred sizes above; it must run before the constructor
        // calls centralizar.
        pack();
    }

    /** A fonte é obrigatória: o item precisa dizer de onde veio o preço. */
    private void btnOkActionPerformed(ActionEvent evt) {
        // A blank source keeps the dialog open and puts focus back on the field so the user can
        // type it.
        if (getFonte().isEmpty()) {
            Util.mensagemAlerta("Informe a fonte do preço!");
            txtFonte.requestFocus();
            return;
        }
        if (callback != null) {
            callback.acao(this);
        }
        dispose();
    }

    private JCheckBox chkValorCompativel;
    private JTextField txtFonte;
}
