/*
 * Shows a modal dialog where the user picks a month, then prints or previews the monthly quota
 * report for that month. The constructor taking an Acesso builds the widgets, binds function keys
 * on the body panel and stores the values it is given. The print button, the preview button and F6
 * all go through ok, which closes the dialog before cotaMensal builds a WHERE clause from the
 * stored id_orgao, id_exercicio and the chosen month. That clause is handed to RptCotaMensal along
 * with the month name and this dialog. F5 and the cancel button only close the dialog, and Enter
 * moves focus forward unless a button has it.
 */
package comum;

import componente.Acesso;
import componente.Util;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.RptCotaMensal;

public class DlgImprimirCota extends javax.swing.JDialog {

    /**
     * Bound to F3 by configurarAtalhos, but its handler has an empty body, so F3 has no visible
     * effect; EventoF4 and EventoF12 work the same way.
     */
    private class EventoF3 extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
        }
    }

    private class EventoF4 extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
        }
    }

    private class EventoF5 extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
            // Takes the same path as the cancel button, so F5 closes the dialog without building
            // any report.
            DlgImprimirCota.this.fechar();
        }
    }

    private class EventoF6 extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
            // Takes the same path as the print button: the report is produced without the preview
            // flag.
            DlgImprimirCota.this.ok(false);
        }
    }

    private class EventoF12 extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
        }
    }

    private class EventoENTER extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
            Component c = DlgImprimirCota.this.getFocusOwner();
            // The exact class is compared, so only a plain JButton keeps focus; any other
            // component, including a JButton subclass, passes focus to the next component in
            // traversal order.
            if (c.getClass() != JButton.class) {
                c.transferFocus();
            }
        }
    }
    /**
     * Created when the fields are initialised, before the constructor body runs, so they already
     * exist when configurarAtalhos binds them.
     */
    private DlgImprimirCota.EventoF3 evF3 = new DlgImprimirCota.EventoF3();
    private DlgImprimirCota.EventoF4 evF4 = new DlgImprimirCota.EventoF4();
    private DlgImprimirCota.EventoF5 evF5 = new DlgImprimirCota.EventoF5();
    private DlgImprimirCota.EventoF6 evF6 = new DlgImprimirCota.EventoF6();
    private DlgImprimirCota.EventoF12 evF12 = new DlgImprimirCota.EventoF12();
    private DlgImprimirCota.EventoENTER evENTER = new DlgImprimirCota.EventoENTER();

    /**
     * Every binding uses WHEN_IN_FOCUSED_WINDOW on pnlCorpo, so the keys fire whichever component
     * inside the dialog has focus. pnlCorpo is created in initComponents, so this must run after
     * it or the first getInputMap call fails on null.
     */
    private void configurarAtalhos() {

        // setando os atalhos da pnlCorpo
        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
        // The input map links the key to a name and the action map links that name to the action;
        // both names must match exactly, or the key does nothing.
        pnlCorpo.getActionMap().put("F3", evF3);

        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "F4");
        pnlCorpo.getActionMap().put("F4", evF4);

        //F5 - Cancelar
        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "F5");
        pnlCorpo.getActionMap().put("F5", evF5);

        //F6 - Ok
        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), "F6");
        pnlCorpo.getActionMap().put("F6", evF6);
    
        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        pnlCorpo.getActionMap().put("F12", evF12);

        //ENTER - Transfere o Foco
        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ENTER");
        pnlCorpo.getActionMap().put("ENTER", evENTER);
    }

    /**
     * Builds three regions in the content pane's BorderLayout: a header in the north, the button
     * bar in the south and the month selector in the centre. The final pack sizes the dialog from
     * the preferred sizes set here.
     */
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        labTitulo = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        btnCancelar = new javax.swing.JButton();
        btnImprimir = new javax.swing.JButton();
        jSeparator3 = new javax.swing.JSeparator();
        btnVisualizar = new javax.swing.JButton();
        pnlCorpo = new javax.swing.JPanel();
        jSeparator1 = new javax.swing.JSeparator();
        comboMes = new javax.swing.JComboBox();
        labMes = new javax.swing.JLabel();

        // Closing the window from its frame disposes it just as cancel does, and no report is
        // created.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));

        labTitulo.setFont(new java.awt.Font("Dialog", 1, 14));
        labTitulo.setText("COTA MENSAL");

        jLabel2.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel2.setText("Selecione as opções para a impressão");

        // The icon is looked up on the classpath; if the image is absent, getResource returns null
        // and building the icon fails.
        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/impressora_42.png"))); // NOI18N

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The title and subtitle are stacked on the left, and the icon is pushed to the right edge
        // by a gap of at least 86 that grows with the width.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(jLabel2))
                .addPreferredGap(LayoutStyle.RELATED, 86, Short.MAX_VALUE)
                .add(jLabel6)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(labTitulo)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabel2))
                    .add(GroupLayout.TRAILING, jLabel6, GroupLayout.DEFAULT_SIZE, 43, Short.MAX_VALUE))
                .addContainerGap())
        );

        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));

        jPanel4.setBackground(new java.awt.Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setFont(new java.awt.Font("Dialog", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir.setFont(new java.awt.Font("Dialog", 0, 11));
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F6 - Imprimir");
        btnImprimir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator3.setForeground(new java.awt.Color(183, 206, 228));

        btnVisualizar.setFont(new java.awt.Font("Dialog", 0, 11));
        btnVisualizar.setMnemonic('O');
        btnVisualizar.setText("F7 - Visualizar");
        btnVisualizar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnVisualizarActionPerformed(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        // The buttons are right-aligned in the order print, preview, cancel, beneath a separator
        // that spans the full width.
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(btnImprimir)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnVisualizar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap())
            .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 323, Short.MAX_VALUE)
        );
        // The buttons share one text baseline and sit 3 pixels under a 10-pixel separator.
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .add(3, 3, 3)
                .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnVisualizar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(btnImprimir, GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE)
                    .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        // The months are listed in calendar order, so index 0 is January; cotaMensal turns the
        // index into a month number by adding 1. DefaultComboBoxModel selects the first item when
        // it is built from a non-empty array, so a month is always selected.
        comboMes.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "JANEIRO", "FEVEREIRO", "MARÇO", "ABRIL", "MAIO", "JUNHO", "JULHO", "AGOSTO", "SETEMBRO", "OUTUBRO", "NOVEMBRO", "DEZEMBRO" }));

        labMes.setFont(new java.awt.Font("Dialog", 0, 11));
        labMes.setText("Selecione um mês:");

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // The separator runs across the full width, and the label sits above the month combo,
        // which has a fixed width of 219 and a fixed height of 21.
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jSeparator1, GroupLayout.DEFAULT_SIZE, 323, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(comboMes, GroupLayout.PREFERRED_SIZE, 219, GroupLayout.PREFERRED_SIZE)
                    .add(labMes))
                .addContainerGap(94, Short.MAX_VALUE))
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, 11, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(labMes)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(comboMes, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(17, Short.MAX_VALUE))
        );

        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Preview path: the same flow as printing, but with the flag set to true.
     */
    private void btnVisualizarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnVisualizarActionPerformed
        this.ok(true);
    }//GEN-LAST:event_btnVisualizarActionPerformed

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        this.fechar();   
    }//GEN-LAST:event_btnCancelarActionPerformed

    private void btnImprimirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnImprimirActionPerformed
        this.ok(false);
    }//GEN-LAST:event_btnImprimirActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnImprimir;
    private javax.swing.JButton btnVisualizar;
    private javax.swing.JComboBox comboMes;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JLabel labMes;
    private javax.swing.JLabel labTitulo;
    private javax.swing.JPanel pnlCorpo;
    // End of variables declaration//GEN-END:variables
    private String ficha;
    private String anula;
    private String id_orgao;
    private int id_exercicio;
    private String usuario;
    private String rodape;
    private int id_titulo;

    int n_tent = 0;

    /**
     * Sets the parent and modality but builds no components; the other constructor adds the
     * widgets and key bindings after calling this one.
     */
    public DlgImprimirCota(java.awt.Frame parent, boolean modal) {
        super(parent, modal);

    }

    /**
     * Passes a null parent and true for modality. initComponents has to run before
     * configurarAtalhos because the bindings need pnlCorpo. The values stored afterwards are not
     * read until ok runs, and the dialog is not shown here, so the caller must make it visible.
     */
    public DlgImprimirCota(Acesso acesso, String ficha, String id_orgao, int id_exercicio, String usuario, String rodape, int id_titulo) {
        this(null, true);
        this.initComponents();
        this.configurarAtalhos();
        this.id_titulo = id_titulo;
        this.acesso = acesso;
        this.ficha = ficha;
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
        this.usuario = usuario;
        this.rodape = rodape;

    }

    private void fechar() {
        dispose();
    }

    /**
     * Disposes the dialog first and then builds the report. dispose releases the window but keeps
     * the combo's model, so cotaMensal can still read the selection afterwards.
     */
    private void ok(Boolean visualizar) {
        this.fechar();
        // criar e chamar o relatório aqui
        this.cotaMensal(visualizar);

    }

    private void cotaMensal(Boolean visualizar) {
        
        // Turns the zero-based index into a month number from 1 to 12. For example, selecting
        // "MARÇO" gives index 2 and mes 3.
        int mes=comboMes.getSelectedIndex()+1;
      
        // Because the left operand is a String, the trailing '\n' adds a newline instead of adding
        // its char code to mes. With id_exercicio 5 and March selected, the clause ends
        // "C.ID_EXERCICIO = 5 AND C.MES = 3" followed by a newline.
        String where = "WHERE C.ID_ORGAO = "+Util.quotarStr(id_orgao)+" AND C.ID_EXERCICIO = "+id_exercicio+" AND C.MES = "+mes+'\n';

        String cmd = "";

        String sql = "";
        String tipo = "";

        // The report gets the filter, the preview flag, the context values, the selected month's
        // text (for example "MARÇO") and this already-disposed dialog. exibirRelatorio then shows
        // or prints it.
        RptCotaMensal rpt = new RptCotaMensal(acesso, where, visualizar, id_orgao, id_exercicio, usuario, rodape, comboMes.getSelectedItem().toString(), this);
        rpt.exibirRelatorio();

    }

    /**
     * Set by the Acesso constructor and passed on to RptCotaMensal when the report is built.
     */
    Acesso acesso;
}
