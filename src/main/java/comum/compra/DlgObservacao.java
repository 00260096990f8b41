/*
 * Shows a modal dialog where the user edits one free-text observation, then hands the trimmed
 * result to a callback the caller supplies. The constructor builds the Swing layout, stores the
 * callback, centers the window, preloads the given text and requests focus on the text area. The
 * user can confirm with the OK button or with the F5 hotkey, which reaches eventoF5. Both paths
 * run the same handler, which reports blank text as null and then disposes the dialog. Closing
 * through the window frame only disposes it, because the window listeners forward to empty
 * methods.
 */
package comum.compra;

import componente.HotkeyDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class DlgObservacao extends HotkeyDialog {

    /**
     * May be null, in which case confirming just closes the dialog without reporting anything.
     */
    private DlgObservacao.Callback callback;

    /**
     * Receiver for the confirmed text: acao gets null when the area held only whitespace,
     * otherwise the text with surrounding whitespace removed.
     */
    public static abstract class Callback {

        public abstract void acao(String observacao);
    }

    /**
     * Only disposes the window; any result has already been delivered by btnOkActionPerformed
     * before this runs.
     */
    private void fechar() {
        dispose();
    }

    /**
     * The true flag makes the dialog modal. initComponents must run before setText, because
     * txtObservacao is created there, and before centralizar, because its pack() gives the dialog
     * its size.
     */
    public DlgObservacao(Window pai, DlgObservacao.Callback callback, String observacao) {
        super(pai, true);
        initComponents();
        this.callback = callback;
        super.centralizar();
        txtObservacao.setText(observacao);
        txtObservacao.requestFocus();
    }

    /**
     * F5 takes the same path as clicking the button, matching its "F5 - Ok" label; the null event
     * is fine because the handler never reads it.
     */
    @Override
    protected void eventoF5() {
        this.btnOkActionPerformed(null);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        jPanel1 = new JPanel();
        pnlCentro = new JPanel();
        pnlCorpo = new JPanel();
        jSeparator1 = new JSeparator();
        jScrollPane1 = new JScrollPane();
        txtObservacao = new JTextArea();
        pnlBaixo = new JPanel();
        btnOk = new JButton();
        jSeparator3 = new JSeparator();
        jPanel2 = new JPanel();
        lblTexto = new JLabel();

        // Closing from the frame disposes the dialog without calling the callback, so the caller
        // receives nothing in that case.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Cadastro de OF");
        // These listeners and the ones below forward to the empty handlers near the end of the
        // class, so they currently have no effect.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowActivated(WindowEvent evt) {
                formWindowActivated(evt);
            }
            @Override
            public void windowClosed(WindowEvent evt) {
                formWindowClosed(evt);
            }
        });
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent evt) {
                formComponentShown(evt);
            }
        });
        addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                formFocusGained(evt);
            }
        });

        jPanel1.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent evt) {
                jPanel1ComponentShown(evt);
            }
        });
        jPanel1.setLayout(new BorderLayout());

        pnlCentro.setBackground(new Color(255, 255, 255));
        pnlCentro.setLayout(new BorderLayout());

        pnlCorpo.setBackground(new Color(250, 250, 250));

        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));

        jScrollPane1.setFont(new Font("Dialog", 0, 11));

        // Columns and rows only set the area's preferred size; the GroupLayout below gives the
        // scroll pane a default of 402 by 132 and lets it grow.
        txtObservacao.setColumns(20);
        txtObservacao.setRows(5);
        jScrollPane1.setViewportView(txtObservacao);

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // The separator spans the full 426 width, and the scroll pane sits between two fixed
        // 12-pixel margins: 12 + 402 + 12 = 426.
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(2, jSeparator1, GroupLayout.DEFAULT_SIZE, 426, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(12, 12, 12)
                .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 402, Short.MAX_VALUE)
                .add(12, 12, 12))
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 132, Short.MAX_VALUE)
                .addContainerGap())
        );

        pnlCentro.add(pnlCorpo, BorderLayout.CENTER);

        jPanel1.add(pnlCentro, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(237, 237, 237));

        btnOk.setBackground(new Color(250, 250, 250));
        btnOk.setFont(new Font("Dialog", 0, 11));
        // The icon is loaded from the classpath resource /img/action_check.png, so that image must
        // be packaged with the class.
        btnOk.setIcon(new ImageIcon(this.getClass().getResource("/img/action_check.png"))); // NOI18N
        btnOk.setMnemonic('O');
        btnOk.setText("F5 - Ok");
        btnOk.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnOkActionPerformed(evt);
            }
        });

        jSeparator3.setForeground(new Color(183, 206, 228));

        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        // The flexible gap of 319 pushes the 95-wide button to the right edge, leaving room for
        // the separator's 426 width.
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(2, pnlBaixoLayout.createSequentialGroup()
                .addContainerGap(319, Short.MAX_VALUE)
                .add(btnOk, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
            .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 426, Short.MAX_VALUE)
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(2, pnlBaixoLayout.createSequentialGroup()
                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(btnOk)
                .addContainerGap())
        );

        jPanel1.add(pnlBaixo, BorderLayout.PAGE_END);

        jPanel2.setBackground(new Color(255, 255, 255));
        // The header is 65 high: the title label sits 23 pixels from the top, with a gap of at
        // least 23 below it.
        jPanel2.setPreferredSize(new Dimension(100, 65));

        lblTexto.setFont(new Font("Dialog", 1, 14));
        lblTexto.setText("Observação");

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .add(lblTexto)
                .addContainerGap(329, Short.MAX_VALUE))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .add(23, 23, 23)
                .add(lblTexto)
                .addContainerGap(23, Short.MAX_VALUE))
        );

        jPanel1.add(jPanel2, BorderLayout.NORTH);

        getContentPane().add(jPanel1, BorderLayout.CENTER);

        // This must stay last, after every component is added, so the dialog takes the preferred
        // sizes of the finished layout.
        pack();
    }// </editor-fold>                        

    private void formComponentShown(ComponentEvent evt) {
    }

    private void jPanel1ComponentShown(ComponentEvent evt) {
    }

    private void formFocusGained(FocusEvent evt) {
    }

    private void formWindowClosed(WindowEvent evt) {
    }

    private void formWindowActivated(WindowEvent evt) {
    }

    /**
     * For example, "  nota \n" is delivered as "nota", and "   " is delivered as null. The text is
     * read and trimmed twice, once for the test and once for the value.
     */
    private void btnOkActionPerformed(ActionEvent evt) {                                      
        if (this.callback != null) {
            // blank text is reported as null
            if (this.txtObservacao.getText().trim().isEmpty()) {
                this.callback.acao(null);
            } else {
                this.callback.acao(this.txtObservacao.getText().trim());
            }
        }
        // This runs after the callback, so the callback sees the dialog still open. If the
        // callback throws, this line is never reached and the dialog stays open.
        this.fechar();
    }                 
    // Variables declaration - do not modify        
    private JButton btnOk;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JLabel lblTexto;
    /**
     * This is the only component field with protected access, so subclasses can reach the bottom
     * button bar.
     */
    protected JPanel pnlBaixo;
    private JPanel pnlCentro;
    private JPanel pnlCorpo;
    private JTextArea txtObservacao;
    // End of variables declaration                   
}
