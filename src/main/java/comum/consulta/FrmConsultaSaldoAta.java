/*
 * Shows a search window that lists top-level contracts of one organ with their original and
 * current values, filled from a database query run on a background thread. Pressing Enter in the
 * search field calls buscar, which interrupts any earlier worker and starts a new thread; that
 * thread opens its own transaction, runs the query and hands each row to the event thread to add
 * to the table model. The field preencherGrid is shared between the event thread and the worker
 * and holds the running worker, so the next search can stop it. Up and Down in the search field
 * move the table selection. eventoF5, the Ok button and the close box dispose the window, which
 * also closes the transaction opened in the constructor.
 */
package comum.consulta;

import componente.Acesso;
import componente.EddyConnection;
import componente.HotkeyFrame;
import componente.Util;

import eddydata.modelo.tabela.EddyTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/**
 * Extends HotkeyFrame, whose eventoF5 hook is overridden below to act like the Ok button.
 */
public class FrmConsultaSaldoAta extends HotkeyFrame
{
    private EddyTableModel dadosMaterial = new EddyTableModel();

    /**
     * Organ key quoted into the query's where clause, so only contracts and suppliers of this
     * organ are listed.
     */
    private String id_orgao;
    /**
     * Source of every connection: the constructor's transacao and one new transaction per search
     * worker.
     */
    private Acesso acesso;
    private EddyConnection transacao;
    
    /**
     * Worker of the search in progress. It is null before any search, after the last one finished,
     * or after it was interrupted. buscar interrupts whatever it holds before replacing it.
     */
    private Thread preencherGrid = null;

    private void fechar()
    {
        dispose();
    }

    @Override
    public void dispose()
    {
        super.dispose();
        try
        {
            transacao.close();
        }
        catch (SQLException ex)
        {
            ex.printStackTrace();
        }
    }

    /** Creates new form FrmConsultaSaldoAta */
    public FrmConsultaSaldoAta(Acesso acesso, String id_orgao)
    {
        this.acesso = acesso;
        this.id_orgao = id_orgao;

        initComponents();
        // Columns 3 and 4, Valor Unitário and Saldo, are the Double columns of the table model,
        // and only they get this editor.
        Util.addOnColumnEddyDoubleEditor(jTable1.getFont(), jTable1.getColumnModel().getColumn(3));
        Util.addOnColumnEddyDoubleEditor(jTable1.getFont(), jTable1.getColumnModel().getColumn(4));

        pbProgresso.setVisible(false);
        // Set after initComponents has packed the window, so this 600 by 400 size replaces the
        // packed size.
        setSize(600, 400);
        // This transaction is opened once per form and closed in dispose(), by the Ok button or the
        // close box. Searches do not use it; each opens its own.
        transacao = acesso.novaTransacao();

        // With a null argument the window is centered on the screen.
        setLocationRelativeTo(null);
    }

    /**
     * Maps the selected Buscar por entry to the column the LIKE filter tests. The combo model
     * holds only Ata, so from the UI index 0 and C.ID_CONTRATO is the choice; index -1 (nothing
     * selected) gives null.
     */
    private String getCampo()
    {
        switch (txtBuscarPor.getSelectedIndex())
        {
            case 0:
                return "C.ID_CONTRATO";
            case 1:
                return "F.CPF_CNPJ";
            case 2:
                return "upper(F.NOME)";
            default:
                return null;
        }
    }

    /**
     * Builds the quoted LIKE pattern. The search text is uppercased and passed to Util.desmascarar
     * with the characters /, \ and -, then given a trailing '%', so the column only has to start
     * with the processed text. Both branches build the same pattern.
     */
    private String getBusca()
    {
        switch (txtBuscarPor.getSelectedIndex())
        {
            case 2:
                return Util.quotarStr(Util.desmascarar("/\\-", txtBusca.getText().toUpperCase()) + '%');
            default:
                return Util.quotarStr(Util.desmascarar("/\\-", txtBusca.getText().toUpperCase()) + '%');
        }
    }

    /**
     * Starts a new search from the event thread when Enter is pressed in the search field. Any
     * earlier worker is interrupted first: its overridden interrupt clears preencherGrid and
     * raises its flag, so it stops reading and its queued rows are skipped. Then the new worker is
     * stored and started.
     */
    private void buscar()
    {
        dadosMaterial.clearRows(false);
        if (preencherGrid != null)
        {
            preencherGrid.interrupt();
        }
        preencherGrid = new Thread()
        {
            // Set by interrupt on the event thread and read by the worker loop and by queued row
            // tasks, hence volatile. Once it is true, no further row from this worker reaches the
            // table.
            private volatile boolean interrompida = false;

            @Override
            public void run()
            {
                try
                {
                    // Each worker opens and closes its own transaction, so an interrupted search
                    // can finish its cleanup while a new one runs on another connection.
                    EddyConnection c = acesso.novaTransacao();
                    try
                    {
                        pbProgresso.setVisible(true);
                        // The cast relies on jTable1 having the DefaultTableModel set in
                        // initComponents.
                        DefaultTableModel mdl = ((DefaultTableModel) jTable1.getModel());
                        // The table model is emptied on the event thread before the query, and rows
                        // of an interrupted worker are dropped there, so results from earlier
                        // searches never mix with new rows.
                        SwingUtilities.invokeLater(() -> mdl.setRowCount(0));

                        // VL_ATUAL is the contract's value plus the values of contracts whose
                        // ID_PARENTE is this one, minus its reversals (VL_ESTORNO), all in the
                        // same organ. For example, VALOR 1000, child rows 200 and 50, and
                        // reversals of 100 give 1000 + 250 - 100 = 1150. Only top-level contracts
                        // (ID_PARENTE null) are listed, and a null VALOR counts as 0 in VL_ATUAL.
                        String sql =
                        "select C.ID_CONTRATO, F.CPF_CNPJ, F.NOME, C.VALOR as VL_ORIGINAL,\n" +
                        "	coalesce(C.VALOR, 0) + \n" +
                        "    (select coalesce(sum(CC.VALOR), 0) from CONTABIL_CONTRATO CC \n" +
                        "    	where CC.ID_PARENTE = C.ID_CONTRATO and CC.ID_ORGAO = C.ID_ORGAO) -\n" +
                        "    (select coalesce(sum(CC.VL_ESTORNO), 0) from CONTABIL_CONTRATO_ESTORNO CC \n" +
                        "    	where CC.ID_CONTRATO = C.ID_CONTRATO and CC.ID_ORGAO = C.ID_ORGAO) as VL_ATUAL\n" +
                        "from CONTABIL_CONTRATO C\n" +
                        "inner join FORNECEDOR F on F.ID_FORNECEDOR = C.ID_FORNECEDOR and F.ID_ORGAO = C.ID_ORGAO\n" +
                        "where C.ID_PARENTE is null and C.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
                        "and " + getCampo() + " like " + getBusca();
                        // The five selected columns fill the five table columns in order.
                        ResultSet rs = c.createEddyStatement().executeQuery(sql);

                        // The flag is tested with each fetched row, so an interrupted worker stops
                        // after the row it has just read.
                        while (rs.next() && !interrompida)
                        {
                            // A new Vector per row is needed because the queued task captures it
                            // and may run after the next iteration.
                            Vector row = new Vector();
                            row.add(rs.getString(1));
                            row.add(rs.getString(2));
                            row.add(rs.getString(3));
                            // getDouble yields 0 for SQL NULL, so a contract without VALOR shows 0
                            // in this column.
                            row.add(rs.getDouble(4));
                            row.add(rs.getDouble(5));
                            // Rows are added on the event thread, where Swing models must be
                            // changed. The flag is tested again there because the task may run
                            // after a newer search has started.
                            SwingUtilities.invokeLater(() ->
                            {
                                if (!interrompida)
                                {
                                    mdl.addRow(row);
                                }
                            });
                        }
                        // Reached only after the loop ends. Clearing the field, only while it still
                        // holds this worker, means the next search does not interrupt a thread that
                        // has already finished.
                        if (preencherGrid == this)
                        {
                            preencherGrid = null;
                        }
                    }
                    finally
                    {
                        // Runs after success, an exception or an interruption, so in each of these
                        // cases the progress bar is hidden and this worker's connection is closed.
                        pbProgresso.setVisible(false);
                        c.close();
                    }
                }
                catch (Exception ex)
                {
                    // Errors, including a failed novaTransacao, are reported through Util.erro
                    // from the worker thread. The table keeps whatever rows were already added.
                    Util.erro("Falha ao efetuar consulta.", ex);
                }
            }            

            @Override
            public void interrupt()
            {
                // Clearing the field lets buscar store the new worker. The flag, not the thread's
                // interrupt status, is what ends the row loop and drops queued rows.
                preencherGrid = null;
                interrompida = true;
                super.interrupt();
            }
        };
        preencherGrid.start();
    }

    /**
     * Does what the Ok button does: it closes the form.
     */
    @Override
    protected void eventoF5()
    {
        btnOkActionPerformed(null);
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new JPanel();
        pnlCentro = new JPanel();
        pnlCorpo = new JPanel();
        jSeparator1 = new JSeparator();
        jLabel1 = new JLabel();
        txtBusca = new JTextField();
        jLabel2 = new JLabel();
        txtBuscarPor = new JComboBox();
        jScrollPane1 = new JScrollPane();
        jTable1 = new JTable();
        pnlBaixo = new JPanel();
        btnOk = new JButton();
        jSeparator3 = new JSeparator();
        pbProgresso = new JProgressBar();
        jPanel2 = new JPanel();
        lblTexto = new JLabel();
        jLabel6 = new JLabel();

        // Closing the window calls the overridden dispose, which also closes transacao.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Consulta");

        jPanel1.addComponentListener(new ComponentAdapter() {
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

        jLabel1.setFont(new Font("Dialog", 0, 11));
        jLabel1.setText("Busca:");

        txtBusca.setFont(new Font("Dialog", 0, 11));
        txtBusca.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtBuscaKeyPressed(evt);
            }
        });

        jLabel2.setFont(new Font("Dialog", 0, 11));
        jLabel2.setText("Buscar por:");

        txtBuscarPor.setFont(new Font("Dialog", 0, 11));
        // Only one search field is offered, so getCampo sees index 0 whenever an item is selected.
        txtBuscarPor.setModel(new DefaultComboBoxModel(new String[] { "Ata"}));

        jTable1.setFont(new Font("Dialog", 0, 11));
        // All five columns are read-only, and the two Double columns make JTable use its numeric
        // renderer. buscar casts this model to DefaultTableModel and adds five-value rows, so the
        // column count and order must match the query.
        jTable1.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Nº Ata", "Material", "Descrição", "Valor Unitário", "Saldo"
            }
        ) {
            Class[] types = new Class [] {
                String.class, String.class, String.class, Double.class, Double.class
            };
            boolean[] canEdit = new boolean [] {
                false, false, false, false, false
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        jScrollPane1.setViewportView(jTable1);
        // Guard for a model without columns; this model has five.
        if (jTable1.getColumnModel().getColumnCount() > 0) {
            jTable1.getColumnModel().getColumn(0).setPreferredWidth(100);
            jTable1.getColumnModel().getColumn(1).setPreferredWidth(150);
            jTable1.getColumnModel().getColumn(2).setPreferredWidth(220);
            jTable1.getColumnModel().getColumn(3).setPreferredWidth(120);
            jTable1.getColumnModel().getColumn(4).setPreferredWidth(120);
        }

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jSeparator1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 740, Short.MAX_VALUE)
            .addGroup(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(pnlCorpoLayout.createSequentialGroup()
                        .addGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel2)
                            .addComponent(txtBuscarPor, GroupLayout.PREFERRED_SIZE, 106, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(txtBusca, GroupLayout.DEFAULT_SIZE, 608, Short.MAX_VALUE)
                            .addComponent(jLabel1)))
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 720, Short.MAX_VALUE))
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlCorpoLayout.createSequentialGroup()
                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(jLabel1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(txtBuscarPor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtBusca, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 337, Short.MAX_VALUE)
                .addContainerGap())
        );

        pnlCentro.add(pnlCorpo, BorderLayout.CENTER);

        jPanel1.add(pnlCentro, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(237, 237, 237));

        btnOk.setFont(new Font("Dialog", 0, 12));
        btnOk.setMnemonic('O');
        btnOk.setText("F5 - Ok");
        btnOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnOkActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new Color(238, 238, 238));
        jSeparator3.setForeground(new Color(183, 206, 228));

        // Indeterminate because the worker does not know the row count; the bar is shown only
        // while a search runs.
        pbProgresso.setIndeterminate(true);

        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(pnlBaixoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(pbProgresso, GroupLayout.DEFAULT_SIZE, 619, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(btnOk, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
            .addComponent(jSeparator3, GroupLayout.DEFAULT_SIZE, 740, Short.MAX_VALUE)
        );
        pnlBaixoLayout.setVerticalGroup(pnlBaixoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, pnlBaixoLayout.createSequentialGroup()
                .addComponent(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(pnlBaixoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(pbProgresso, GroupLayout.DEFAULT_SIZE, 26, Short.MAX_VALUE)
                    .addComponent(btnOk, GroupLayout.Alignment.TRAILING))
                .addContainerGap())
        );

        jPanel1.add(pnlBaixo, BorderLayout.PAGE_END);

        jPanel2.setBackground(new Color(255, 255, 255));
        jPanel2.setPreferredSize(new Dimension(100, 65));

        lblTexto.setFont(new Font("Dialog", 1, 14));
        lblTexto.setText("Consulta de Saldo de Ata");

        jLabel6.setIcon(new ImageIcon(getClass().getResource("/eddydata/img/lupa_47.png")));

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(lblTexto)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 496, Short.MAX_VALUE)
                .addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE))
        );
        jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(lblTexto, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE))
        );

        jPanel1.add(jPanel2, BorderLayout.NORTH);

        getContentPane().add(jPanel1, BorderLayout.CENTER);

        // The packed size is later replaced by setSize in the constructor.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void jPanel1ComponentShown(ComponentEvent evt) {//GEN-FIRST:event_jPanel1ComponentShown
    }//GEN-LAST:event_jPanel1ComponentShown

    /**
     * Up and Down move the table selection while focus stays in the search field, and Enter runs a
     * search. With no row selected, getSelectedRow is -1, so Down selects row 0. Up on row 0 gives
     * i = -1, so the selection stays as it is.
     */
    private void txtBuscaKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtBuscaKeyPressed
        int i = -1;
        switch (evt.getKeyCode())
        {
            case KeyEvent.VK_UP:
                if (jTable1.getModel().getRowCount() != 0)
                {
                    i = jTable1.getSelectedRow() - 1;
                    if (i >= 0)
                    {
                        jTable1.setRowSelectionInterval(i, i);
                    }
                }
                break;
            case KeyEvent.VK_DOWN:
                if (jTable1.getModel().getRowCount() != 0)
                {
                    i = jTable1.getSelectedRow() + 1;
                    if (i < jTable1.getModel().getRowCount())
                    {
                        jTable1.setRowSelectionInterval(i, i);
                    }
                }
                break;
            case KeyEvent.VK_ENTER:
                buscar();
                break;
        }

        // Only the arrow keys change i from -1, so Enter and other keys never scroll the table.
        if (i != -1)
        {
            Rectangle r = jTable1.getCellRect(i, i, true);
            jTable1.scrollRectToVisible(r);
        }
    }//GEN-LAST:event_txtBuscaKeyPressed

    /**
     * Closes the form; no selected row is read or returned.
     */
    private void btnOkActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnOkActionPerformed
        fechar();
    }//GEN-LAST:event_btnOkActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btnOk;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JTable jTable1;
    private JLabel lblTexto;
    private JProgressBar pbProgresso;
    private JPanel pnlBaixo;
    private JPanel pnlCentro;
    private JPanel pnlCorpo;
    private JTextField txtBusca;
    private JComboBox txtBuscarPor;
    // End of variables declaration//GEN-END:variables
}
