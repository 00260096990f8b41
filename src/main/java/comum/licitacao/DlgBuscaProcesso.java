/*
 * Searches LICITACAO_PROCESSO for one organ in a modal dialog, shows the hits in a three-column
 * table and passes the chosen row to a Callback as a Processo. The constructor builds the
 * components, puts the given year in the spinner and sets up the table columns. The filter setters
 * take effect on the next call to buscar, which runs on Enter in the search field or from
 * setBusca. buscar fills the table model and the chavesItens list together, so table row i and
 * list entry i describe the same process. OK or F5 sends the selected Processo, or null if no row
 * is selected. Closing the window without OK sends null.
 */
package comum.licitacao;

import componente.EddyConnection;
import componente.HotkeyDialog;
import componente.Util;

import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Overrides eventoF5, declared by HotkeyDialog, so that F5 does the same as the OK button.
 */
public class DlgBuscaProcesso  extends HotkeyDialog {

    /**
     * Holds one search result: the key columns of the process row, its display number, the
     * optional CODIGO_SYRIRIA value and the spinner year in effect when the search ran.
     */
    public static class Processo {
        private int id_modalidade;
        private int id_exercicio;
        private String id_processo;
        private String processo;
        private int exercicioEscolhido;
        private String codigo_syriria;

        public int getId_exercicio() {
            return id_exercicio;
        }

        public void setId_exercicio(int id_exercicio) {
            this.id_exercicio = id_exercicio;
        }

        /**
         * Reads the same field as getExercicioEscolhido, so the two getter and setter pairs are
         * interchangeable.
         */
        public int getId_exercicioEscolhido() {
            return exercicioEscolhido;
        }

        public void setId_exercicioEscolhido(int exercicioEscolhido) {
            this.exercicioEscolhido = exercicioEscolhido;
        }

        public int getId_modalidade() {
            return id_modalidade;
        }

        public void setId_modalidade(int id_modalidade) {
            this.id_modalidade = id_modalidade;
        }

        public String getId_processo() {
            return id_processo;
        }

        public void setId_processo(String id_processo) {
            this.id_processo = id_processo;
        }

        public String getProcesso() {
            return processo;
        }

        public void setProcesso(String processo) {
            this.processo = processo;
        }

        public int getExercicioEscolhido() {
            return exercicioEscolhido;
        }

        public void setExercicioEscolhido(int exercicioEscolhido) {
            this.exercicioEscolhido = exercicioEscolhido;
        }

        public String getCodigo_syriria() {
            return codigo_syriria;
        }

        public void setCodigo_syriria(String codigo_syriria) {
            this.codigo_syriria = codigo_syriria;
        }
    }

    /**
     * Receives the chosen Processo, or null when OK is pressed with no selection or the window
     * closes without OK.
     */
    public static abstract class Callback {
        public abstract void acao(Processo chave);
    }
    private Callback callback;
    /**
     * Set to true only by the OK path, so that the window-closed handler does not also report null
     * to the callback.
     */
    private boolean ok = false;

    /**
     * Table rows are added here in the same loop and order as the Processo objects in chavesItens,
     * so the two must always be cleared and filled together.
     */
    private EddyTableModel dadosProcesso = new EddyTableModel();
    private EddyConnection transacao;
    /**
     * Raw list of Processo, indexed by table row; btnOkActionPerformed and setBusca cast its
     * entries back to Processo.
     */
    private ArrayList chavesItens = new ArrayList(50);

    /**
     * When false, buscar excludes processes that have any LICITACAO_PROCESSO_ITEM row with the
     * same four key columns.
     */
    private boolean exibirProcessosComItens = true;
    private boolean exibirProcessosComProponentes = true;
    /**
     * When true, buscar discards the query built so far and uses a separate query, so the text
     * search and both exclusion flags have no effect.
     */
    private boolean justNonEstimatedProcesses = false;
    /**
     * When true, both queries add a condition on the spinner year; when false, processes of every
     * year for the organ are listed.
     */
    private boolean filtrarExercicioLogado = true;
    /**
     * Used only to give the spinner its starting value; queries read the spinner, which the user
     * can change.
     */
    private int id_exercicio;
    private String id_orgao;

    private void fechar() {
        dispose();
    }

    /**
     * Must run after initComponents because it replaces the placeholder model of tblPrincipal; the
     * widths array needs one entry per column added above (80 + 200 + 380 = 660, the width passed
     * to setSize).
     */
    private void iniciarTabela() {

        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Processo");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.NUMERIC);
        dadosProcesso.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Modalidade");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        dadosProcesso.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Descrição Processo");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        dadosProcesso.addColumn(c);

        tblPrincipal.setModel(dadosProcesso);
        int[] tamanhoColunas = { 80, 200, 380 };
        for (int i = 0; i < tblPrincipal.getColumnModel().getColumnCount(); i++) {
            tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblPrincipal.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }
    }
    /**
     * Cleared by setBusca when a single match is already reported, which stops setVisible(true)
     * from showing the dialog.
     */
    private boolean exibir = true;

    /**
     * buscar(false) adds no text condition, so the row count is that of every process passing the
     * organ, year and flag filters. With exactly one row, the callback gets that process right
     * away and the dialog stays hidden.
     */
    public void setBusca(String busca) {
        txtBusca.setText(busca);

        buscar(false);
        if (dadosProcesso.getRowCount() == 1) {
            exibir = false;
            callback.acao(((Processo)chavesItens.get(0)));
        }
    }

    /**
     * Only a call with true that comes while exibir is set reaches the superclass;
     * setVisible(false) is ignored, so the dialog closes through dispose instead.
     */
    @Override
    public void setVisible(boolean b) {
        if (b && exibir) {
            super.setVisible(true);
        }
    }

    /**
     * initComponents must come before spiAno.setValue and iniciarTabela, since both use components
     * that it creates.
     */
    public DlgBuscaProcesso(EddyConnection transacao, Callback callback, int id_exercicio, String id_orgao) {
        super(null, true);
        this.transacao = transacao;
        initComponents();
        this.setSize(660, 420);
        this.callback = callback;
        super.centralizar();

        this.id_exercicio = id_exercicio;
        this.id_orgao = id_orgao;

        spiAno.setValue(id_exercicio);

        iniciarTabela();
    }

    /**
     * Maps the combo index to a column; the order must match the combo items Processo, Modalidade,
     * Número, Descrição. An index of -1 yields null.
     */
    private String getCampo() {
        switch (txtBuscarPor.getSelectedIndex()) {
            case 0:
                return "P.PROCESSO";
            case 1:
                return "P.ID_MODALIDADE";
            case 2:
                return "P.ID_PROCESSO";
            case 3:
                return "P.OBJETO";
            default:
                return null;
        }
    }

    /**
     * Builds the right-hand side of the LIKE for the same combo index. Processo compares the
     * upper-cased text with no wildcard, so it matches whole values only. Modalidade is parsed by
     * Util.parseSqlInt and left unquoted. Número and Descrição append % for a prefix match, so
     * typing "abc" under Descrição passes "ABC%" to Util.quotarStr.
     */
    private String getBusca() {
        switch (txtBuscarPor.getSelectedIndex()) {
            case 0:
                return Util.quotarStr(txtBusca.getText().toUpperCase());
            case 1:
                return Util.parseSqlInt(txtBusca.getText()) + "";
            case 2:
                return Util.quotarStr(txtBusca.getText().toUpperCase() + '%');
            case 3:
                return Util.quotarStr(txtBusca.getText().toUpperCase() + '%');
            default:
                return null;
        }
    }

    /**
     * Clears both result lists, then builds the SQL in this order: organ, optional year, optional
     * text, optional exclusion subqueries. The non-estimated branch replaces all of that, and
     * ORDER BY is appended last to whichever query remains.
     */
    private void buscar(boolean searchValue) {
        dadosProcesso.clearRows(false);
        chavesItens.clear();

        String sql
                = "select P.PROCESSO, P.ID_MODALIDADE, P.OBJETO, M.NOME, P.ID_PROCESSO, P.ID_EXERCICIO, P.CODIGO_SYRIRIA from LICITACAO_PROCESSO P\n"
                + "inner join LICITACAO_MODALIDADE M on M.ID_MODALIDADE = P.ID_MODALIDADE\n"
                + "where P.ID_ORGAO = " + Util.quotarStr(id_orgao);

        if (filtrarExercicioLogado) {
            sql += " and P.ID_EXERCICIO = " + Util.extrairInteiro(spiAno.getValue());
        }


        if (searchValue) {
            // Both sides are upper-cased (UPPER on the column, toUpperCase in getBusca), so the
            // match ignores case.
            sql += " AND UPPER(" + getCampo() + ") LIKE " + getBusca();
        }

        if (!exibirProcessosComItens) {
            sql += " and (select count(*) from LICITACAO_PROCESSO_ITEM PI where PI.ID_PROCESSO = P.ID_PROCESSO and PI.ID_MODALIDADE = P.ID_MODALIDADE and PI.ID_ORGAO = P.ID_ORGAO and PI.ID_EXERCICIO = P.ID_EXERCICIO) = 0";
        }

        if (!exibirProcessosComProponentes) {
            sql += " and (select count(*) from LICITACAO_PROPONENTE PI where PI.ID_PROCESSO = P.ID_PROCESSO and PI.ID_MODALIDADE = P.ID_MODALIDADE and PI.ID_ORGAO = P.ID_ORGAO and PI.ID_EXERCICIO = P.ID_EXERCICIO) = 0";
        }

        // Lists each process with at least one item whose id_processo_item is absent from
        // LICITACAO_ESTIMATIVA. DISTINCT collapses the rows that the item join would otherwise
        // repeat once per item.
        if (justNonEstimatedProcesses) {
            sql =
                "select distinct(P.PROCESSO), P.ID_MODALIDADE, P.OBJETO, M.NOME, P.ID_PROCESSO, P.ID_EXERCICIO, P.CODIGO_SYRIRIA from LICITACAO_PROCESSO P\n"
                    + " inner join LICITACAO_MODALIDADE M on (M.ID_MODALIDADE = P.ID_MODALIDADE)\n"
                    + " inner join licitacao_processo_item pi on (p.id_processo=pi.id_processo and p.id_modalidade=pi.id_modalidade and p.id_orgao=pi.id_orgao and p.id_exercicio=pi.id_exercicio)"
                    + " where  P.ID_ORGAO = " + Util.quotarStr(id_orgao)
                    + " and pi.id_processo_item not in (SELECT DISTINCT(ID_PROCESSO_ITEM) FROM LICITACAO_ESTIMATIVA)";

            if (filtrarExercicioLogado) {
                // This year filter uses the spinner value, the same as the normal query.
                sql += " and P.ID_EXERCICIO = " + Util.extrairInteiro(spiAno.getValue());
            }
        }

        // Sorts by the first two selected columns, the process number and then the modality id.
        sql += "\nORDER BY 1, 2";

        try {
            ResultSet rs = transacao.createEddyStatement().executeQuery(sql);
            while (rs.next()) {
                // Rows are added with false and the table is notified once by fireTableDataChanged
                // after the loop.
                EddyTableModel.Row r = dadosProcesso.addRow(false);
                r.setCellData(0, rs.getString(1));
                // Shows the modality id formatted with the pattern "000", then " - " and the
                // modality name from the join.
                r.setCellData(1, Util.formatarDecimal("000", rs.getInt(2)) + " - " + rs.getString(4));
                r.setCellData(2, rs.getString(3));

                Processo p = new Processo();
                p.setId_modalidade(rs.getInt(2));
                p.setId_processo(rs.getString(5));
                p.setProcesso(rs.getString(1));
                p.setId_exercicio(rs.getInt(6));
                // Records the spinner year, not the row's own year; with the year filter off the
                // two can differ.
                p.setId_exercicioEscolhido(Util.extrairInteiro(spiAno.getValue()));
                p.setCodigo_syriria(rs.getString(7));
                chavesItens.add(p);
            }
            // The statement is closed only when the loop completes; any exception is rethrown
            // unchecked, and the lists keep the rows read so far.
            rs.getStatement().close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        dadosProcesso.fireTableDataChanged();
    }

    @Override
    protected void eventoF5() {
        // The event argument is unused by the OK handler, so null is passed.
        btnOkActionPerformed(null);
    }

    /**
     * @return whether processes that already have items are listed
     */
    public boolean isExibirProcessosUtilizados() {
        return exibirProcessosComItens;
    }

    /**
     * False makes buscar add the item-count subquery that keeps only processes without items.
     */
    public void setExibirProcessosComItens(boolean exibirProcessosUtilizados) {
        this.exibirProcessosComItens = exibirProcessosUtilizados;
    }


    /**
     * True switches buscar to the non-estimated query on the next search.
     */
    public void setJustNonEstimatedProcesses(boolean justNonEstimatedProcesses) {
        this.justNonEstimatedProcesses = justNonEstimatedProcesses;
    }

    /**
     * @return whether processes that already have proponents are listed
     */
    public boolean isExibitProcessosComProponentes() {
        return exibirProcessosComProponentes;
    }

    /**
     * False keeps only processes with no row in LICITACAO_PROPONENTE for the same four key
     * columns.
     */
    public void setExibirProcessosComProponentes(boolean exibitProcessosComProponentes) {
        this.exibirProcessosComProponentes = exibitProcessosComProponentes;
    }

    /**
     * Applies to both queries; the spinner year is still stored in each Processo.
     */
    public void setFiltrarExercicioLogado(boolean filtrarExercicioLogado) {
        this.filtrarExercicioLogado = filtrarExercicioLogado;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jPanel1 = new JPanel();
        pnlCentro = new JPanel();
        pnlCorpo = new JPanel();
        jSeparator1 = new JSeparator();
        jLabel1 = new JLabel();
        txtBusca = new JTextField();
        jLabel2 = new JLabel();
        // The item order here fixes the indexes that getCampo and getBusca switch on.
        txtBuscarPor = new JComboBox<String>();
        jScrollPane1 = new JScrollPane();
        tblPrincipal = new JTable();
        labExercicio = new JLabel();
        spiAno = new JSpinner();
        pnlBaixo = new JPanel();
        btnOk = new JButton();
        jSeparator3 = new JSeparator();
        jPanel2 = new JPanel();
        lblTexto = new JLabel();
        jLabel6 = new JLabel();

        // Closing the window disposes it, which leads to formWindowClosed and a null callback
        // unless OK was pressed.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Busca");
        // Each time the dialog is shown, focus moves to the search field so the user can type at
        // once.
        addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentShown(java.awt.event.ComponentEvent evt) {
                formComponentShown(evt);
            }
        });
        addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                formFocusGained(evt);
            }
        });
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowActivated(java.awt.event.WindowEvent evt) {
                formWindowActivated(evt);
            }
            public void windowClosed(java.awt.event.WindowEvent evt) {
                formWindowClosed(evt);
            }
        });

        jPanel1.addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentShown(java.awt.event.ComponentEvent evt) {
                jPanel1ComponentShown(evt);
            }
        });
        jPanel1.setLayout(new BorderLayout());

        pnlCentro.setBackground(new Color(255, 255, 255));
        pnlCentro.setLayout(new BorderLayout());

        pnlCorpo.setBackground(new Color(250, 250, 250));
        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));
        jLabel1.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel1.setText("Busca:");
        txtBusca.setFont(new Font("Bitstream Vera Sans", 0, 12));
        // Enter, Up and Down are handled in the text field, so the user can search and move
        // through results without leaving it.
        txtBusca.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtBuscaKeyPressed(evt);
            }
        });

        jLabel2.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel2.setText("Buscar por:");
        txtBuscarPor.setBackground(new Color(250, 250, 255));
        txtBuscarPor.setFont(new Font("Bitstream Vera Sans", 1, 11));
        txtBuscarPor.setForeground(new Color(0, 0, 102));
        txtBuscarPor.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[]{"Processo", "Modalidade", "Número", "Descrição"}));
        // Empty placeholder model; iniciarTabela replaces it with dadosProcesso.
        tblPrincipal.setModel(new DefaultTableModel(new Object[][]{}, new String[]{
        }));
        jScrollPane1.setViewportView(tblPrincipal);

        labExercicio.setFont(new Font("Dialog", 0, 11));
        labExercicio.setText("Exercício:");
        spiAno.setFont(new Font("Dialog", 1, 11));

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jSeparator1)
            .add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(jLabel2).add(txtBuscarPor, GroupLayout.PREFERRED_SIZE, 106, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().add(jLabel1).add(0, 0, Short.MAX_VALUE)).add(txtBusca)).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(spiAno, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE).add(labExercicio))).add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 442, Short.MAX_VALUE)).addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup().add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel2).add(jLabel1).add(labExercicio)).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING, false).add(txtBuscarPor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(txtBusca).add(spiAno)).addPreferredGap(LayoutStyle.RELATED).add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 186, Short.MAX_VALUE).addContainerGap())
        );
        pnlCentro.add(pnlCorpo, BorderLayout.CENTER);

        jPanel1.add(pnlCentro, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(237, 237, 237));
        btnOk.setFont(new Font("Bitstream Vera Sans", 0, 11));
        btnOk.setMnemonic('O');
        // F5 reaches the same handler through eventoF5.
        btnOk.setText("F5 - Ok");
        btnOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnOkActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new Color(238, 238, 238));
        jSeparator3.setForeground(new Color(183, 206, 228));
        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, pnlBaixoLayout.createSequentialGroup().addContainerGap(357, Short.MAX_VALUE).add(btnOk, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE).addContainerGap())
            .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 462, Short.MAX_VALUE)
        );
        pnlBaixoLayout.setVerticalGroup(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, pnlBaixoLayout.createSequentialGroup().add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(btnOk).addContainerGap())
        );
        jPanel1.add(pnlBaixo, BorderLayout.PAGE_END);

        jPanel2.setBackground(new Color(255, 255, 255));
        jPanel2.setPreferredSize(new Dimension(100, 65));
        lblTexto.setFont(new Font("Bitstream Vera Sans", 1, 12));
        lblTexto.setText("Busca de processos");
        jLabel6.setIcon(new ImageIcon(getClass().getResource("/eddydata/img/lupa_47.png")));

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel2Layout.createSequentialGroup().addContainerGap().add(lblTexto).addPreferredGap(LayoutStyle.RELATED, 276, Short.MAX_VALUE).add(jLabel6, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE))
        );
        jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jLabel6, GroupLayout.DEFAULT_SIZE, 65, Short.MAX_VALUE)
            .add(jPanel2Layout.createSequentialGroup().add(23, 23, 23).add(lblTexto).addContainerGap(27, Short.MAX_VALUE))
        );
        jPanel1.add(jPanel2, BorderLayout.NORTH);

        getContentPane().add(jPanel1, BorderLayout.CENTER);

        pack();
    }//GEN-END:initComponents

    private void formComponentShown(java.awt.event.ComponentEvent evt)//GEN-FIRST:event_formComponentShown
    {//GEN-HEADEREND:event_formComponentShown
        txtBusca.requestFocus();
    }//GEN-LAST:event_formComponentShown

    private void jPanel1ComponentShown(java.awt.event.ComponentEvent evt)//GEN-FIRST:event_jPanel1ComponentShown
    {//GEN-HEADEREND:event_jPanel1ComponentShown
    }//GEN-LAST:event_jPanel1ComponentShown

    private void formFocusGained(java.awt.event.FocusEvent evt)//GEN-FIRST:event_formFocusGained
    {//GEN-HEADEREND:event_formFocusGained
    }//GEN-LAST:event_formFocusGained

    /**
     * Enter searches, listing everything if the text is blank. Up and Down move the single-row
     * selection while focus stays in the text field. With no selection, Down gives row 0 and Up
     * gives -2, which is ignored. i stays -1 for other keys, which skips the scroll.
     */
    private void txtBuscaKeyPressed(java.awt.event.KeyEvent evt)//GEN-FIRST:event_txtBuscaKeyPressed
    {//GEN-HEADEREND:event_txtBuscaKeyPressed
        int i = -1;
        switch (evt.getKeyCode()) {
            case KeyEvent.VK_ENTER:
                if (txtBusca.getText().trim().equals("")) {
                    buscar(false);
                } else {
                    buscar(true);
                }
                break;
            case KeyEvent.VK_UP:
                if (tblPrincipal.getModel().getRowCount() != 0) {
                    i = tblPrincipal.getSelectedRow() - 1;
                    if (i >= 0) {
                        tblPrincipal.setRowSelectionInterval(i, i);
                    }
                }
                break;
            case KeyEvent.VK_DOWN:
                if (tblPrincipal.getModel().getRowCount() != 0) {
                    i = tblPrincipal.getSelectedRow() + 1;
                    if (i < tblPrincipal.getModel().getRowCount()) {
                        tblPrincipal.setRowSelectionInterval(i, i);
                    }
                    break;
                }
        }
        if (i != -1) {
            Rectangle r = tblPrincipal.getCellRect(i, i, true);
            tblPrincipal.scrollRectToVisible(r);
        }
    }//GEN-LAST:event_txtBuscaKeyPressed

    /**
     * Reports null to the callback when the window closes by any route other than OK.
     */
    private void formWindowClosed(java.awt.event.WindowEvent evt)//GEN-FIRST:event_formWindowClosed
    {//GEN-HEADEREND:event_formWindowClosed
        if (callback != null && !ok) {
            callback.acao(null);
        }
    }//GEN-LAST:event_formWindowClosed

    private void formWindowActivated(java.awt.event.WindowEvent evt)//GEN-FIRST:event_formWindowActivated
    {//GEN-HEADEREND:event_formWindowActivated
    }//GEN-LAST:event_formWindowActivated

    /**
     * The selected view index is used directly as an index into chavesItens, which relies on the
     * table having no sorting or filtering.
     */
    private void btnOkActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnOkActionPerformed
        if (callback != null) {
            if (tblPrincipal.getSelectedRow() != -1) {
                callback.acao(((Processo)chavesItens.get(tblPrincipal.getSelectedRow())));
            } else {
                callback.acao(null);
            }
        }
        // Set before fechar so that, when dispose closes the window, formWindowClosed sees ok and
        // does not send a second, null result.
        ok = true;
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
    private JLabel labExercicio;
    private JLabel lblTexto;
    private JPanel pnlBaixo;
    private JPanel pnlCentro;
    private JPanel pnlCorpo;
    /**
     * Holds the search year; each search reads it through Util.extrairInteiro.
     */
    private JSpinner spiAno;
    private JTable tblPrincipal;
    private JTextField txtBusca;
    /**
     * Declared as a raw JComboBox although initComponents creates a JComboBox<String>; only its
     * selected index is read.
     */
    private JComboBox txtBuscarPor;
    // End of variables declaration//GEN-END:variables
}
