/*
 * Shows the accountability submissions of one agreement and one organ, read from
 * CONTABIL_CONVENIO_PREST, as one table row per distinct submission date, and lets the user flag
 * the final submission, set a year and delete submissions. The table loads through preencher
 * whenever it receives a componentShown event, and again after each removal. Finishing an edit of
 * the date cell opens DlgBuscaEmpenhoReceitaConvenio for that date and the date of the row above
 * it. Salvar writes the year and the final flag, then sets the agreement's ATIVO in
 * CONTABIL_CONVENIO to match. Every step shares idConvenio, idOrgao and acesso, and Salvar also
 * reads tipoPessoa, which only ajustarColunas sets, so ajustarColunas has to run before Salvar is
 * used.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import componente.EddyConnection;
import componente.EddyStatement;
import componente.Util;

import comum.DlgBuscaEmpenhoReceitaConvenio;

import eddydata.modelo.tabela.ModeloTeclasPadrao;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashSet;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JPanel;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

public class StatusPrestacaodeContas extends JPanel {

    /**
     * Supplies the database connection and the SGBD value that date parsing and SQL date
     * formatting need. ajustarColunas replaces it.
     */
    private Acesso acesso;
    /**
     * Organ key, quoted into every query together with idConvenio.
     */
    private String idOrgao;
    /**
     * Null until ajustarColunas runs. The code checks it against "C" and "F": it decides whether
     * the Ano column is shown, whether Salvar writes ANO_CORRESPONDENTE, and which type code the
     * dialog gets.
     */
    private String tipoPessoa;
    /**
     * Agreement key taken from chave_primaria[0]. The constructor keeps it as given, and
     * ajustarColunas removes single quotes from it before quotarStr quotes it again.
     */
    private String idConvenio;
    /**
     * Set by ajustarColunas and passed on only to the dialog opened after a date edit.
     */
    private int idExercicio;
    /**
     * Its acao() runs at the start of Salvar and after a removal that gets past the date and
     * closed-month checks.
     */
    private Callback callback;
    private DefaultTableModel mdl = new DefaultTableModel();
    private HashSet<Integer> linhasNaoEditaveis = new HashSet<Integer>();
    /**
     * Element 0 is the agreement id. A null array leads to an empty id everywhere it is used.
     */
    private String[] chave_primaria;

    /**
     * The steps must run in this order: initComponents creates the table; the date-mask editor is
     * then placed on column 1; only after that can instalarListenersEditores cast that column's
     * editor to DefaultCellEditor and attach to it.
     */
    public StatusPrestacaodeContas(String[] chave_primaria, Acesso acesso, String idOrgao, final Callback callback) {
        initComponents();
        mdl = (DefaultTableModel) tblStatusPrestacao.getModel();
        Util.addOnColumnEddyFormattedEditor("##/##/####", tblStatusPrestacao.getFont(), tblStatusPrestacao.getColumnModel().getColumn(1));
        this.acesso = acesso;
        this.idOrgao = idOrgao;
        this.callback = callback;

        instalarListenersEditores();
        this.chave_primaria = chave_primaria;
        idConvenio = chave_primaria == null ? "" : chave_primaria[0];

        // Adds the standard keyboard row handling to the table, with hooks that number new rows,
        // block insertion once a final submission exists, and refuse every key-driven removal.
        new ModeloTeclasPadrao(tblStatusPrestacao) {
            @Override
            public void aposInserirNovaLinha(Vector linha, int indice) {
                // Numbers the new row by its position. For example, a row inserted at index 2
                // shows submission number 3.
                linha.set(0, indice + 1);
            }

            @Override
            public boolean podeInserirNovaLinha(Vector linha) {
                // Refuses a new row as soon as any row of this agreement and organ has FINAL =
                // 'S'. If the check itself fails, the error is reported and insertion is still
                // allowed.
                try {
                    EddyConnection c = acesso.getEddyConexao();
                    String sql = "SELECT FINAL\n"
                            + "FROM CONTABIL_CONVENIO_PREST\n"
                            + "WHERE ID_CONVENIO = " + Util.quotarStr(StatusPrestacaodeContas.this.idConvenio) + "\n"
                            + "AND ID_ORGAO = " + Util.quotarStr(idOrgao) + "\n"
                            + "AND FINAL = 'S' ";
                    ResultSet rs = c.createEddyStatement().executeQuery(sql);
                    try {
                        if (rs.next()) {
                            Util.mensagemErro("Já foi realizada a prestação de contas final!");
                            return false;
                        }
                    } finally {
                        // Closing the statement that produced the result set also releases the
                        // result set.
                        rs.getStatement().close();
                    }
                } catch (SQLException ex) {
                    Util.erro("Falha ao verificar última parcela prestação de contas", ex);
                }
                return true;
            }

            @Override
            public boolean podeRemoverLinha(Vector linha) {
                // Rows can never be removed from the keyboard. Deleting a submission goes only
                // through the Remover label, which deletes by date in the database.
                return false;
            }
        };
    }

    /**
     * Rebuilds the model from the database with one row per distinct date, numbered 1, 2, 3 in
     * date order. The ORDER BY places a 'S' row before an 'N' row that has the same date, and the
     * loop keeps only the first row of each date. For example, (A,'S'), (A,'N'), (B,'N') becomes
     * row 1 with date A and flag true, then row 2 with date B and flag false.
     */
    void preencher() {
        try {
            EddyConnection c = acesso.getEddyConexao();
            String sql = "SELECT ID_CONVENIO, ID_ORGAO, DT_PREST, FINAL, ANO_CORRESPONDENTE\n"
                    + "FROM CONTABIL_CONVENIO_PREST\n"
                    + "WHERE ID_CONVENIO = " + Util.quotarStr(idConvenio) + "\n"
                    + "AND ID_ORGAO = " + Util.quotarStr(idOrgao) + "\n"
                    + "GROUP BY ID_CONVENIO, ID_ORGAO, DT_PREST, FINAL, ANO_CORRESPONDENTE\n"
                    + "ORDER BY DT_PREST, FINAL DESC";
            ResultSet rs = c.createEddyStatement().executeQuery(sql);
            try {
                DefaultTableModel mdl = (DefaultTableModel) tblStatusPrestacao.getModel();
                // Clears the rows directly in the data vector. The addRow calls below then notify
                // the table of each new row.
                mdl.getDataVector().clear();

                int numParcela = 0;
                String dataPrestacao = null;
                while (rs.next()) {
                    Vector row = new Vector();
                    // The dates are compared after conversion to the displayed format, so
                    // consecutive rows that share a date after conversion are merged into one.
                    if (dataPrestacao != null && dataPrestacao.equals(Util.parseSqlToBrDate(rs.getString(3)))) {
                        continue;
                    }
                    dataPrestacao = Util.parseSqlToBrDate(rs.getString(3));
                    numParcela++;
                    row.add(numParcela);
                    row.add(dataPrestacao);
                    // A null FINAL shows as an unchecked box. Any value other than "S" also counts
                    // as false.
                    if (rs.getString(4) != null) {
                        row.add(rs.getString(4).equals("S"));
                    } else {
                        row.add(false);
                    }
                    // A NULL ANO_CORRESPONDENTE is read as 0, because that is what JDBC getInt
                    // returns for NULL.
                    row.add(rs.getInt(5));
                    mdl.addRow(row);
                }
                // With no stored submissions, one row numbered 1 stays in the table with its other
                // cells empty, so the user can type the first date.
                if (mdl.getRowCount() == 0) {
                    Vector row = new Vector();
                    row.add(1);
                    mdl.addRow(row);

                }
            } finally {
                rs.getStatement().close();
            }
        } catch (SQLException ex) {
            Util.erro("Falha ao preencher status da prestação.", ex);
        }
    }

    /**
     * Sets the shared state that Salvar and the date editor read, and shows or hides the Ano
     * column by person type. The agreement id is rebuilt from chave_primaria[0] with quotes
     * removed, not read from the parameter.
     */
    public void ajustarColunas(String tipoPessoa, String idConvenio, int idExercicio, Acesso acesso) {
        this.tipoPessoa = tipoPessoa;
        this.idConvenio = (chave_primaria == null ? "" : chave_primaria[0].replace("'", ""));
        this.idExercicio = idExercicio;
        this.acesso = acesso;
        boolean contemAno = false;
        try {
            // Looks for a view column headed "Ano". The view starts with all four model columns,
            // so this column is there until a "C" call removes it.
            for (int i = 0; i < tblStatusPrestacao.getColumnCount(); i++) {
                if (tblStatusPrestacao.getColumnName(i).equals("Ano")) {
                    contemAno = true;
                    break;
                }
            }
        } catch (Exception e) {
            System.out.println("Erro: " + e);
        }
        // For "F", the year column is added back only when missing, which keeps repeated calls
        // from adding duplicates. For "C", it is removed from the view only, and the model keeps
        // its values. Any other type leaves the columns as they are.
        if (tipoPessoa.equals("F") && !contemAno) {
            // The new view column is bound to model index 3, where the model's Ano values sit.
            TableColumn ano = new TableColumn(3, 70, null, null);
            ano.setHeaderValue("Ano");
            tblStatusPrestacao.addColumn(ano);
        } else if (tipoPessoa.equals("C") && contemAno) {
            tblStatusPrestacao.getColumn("Ano").setPreferredWidth(0);
            tblStatusPrestacao.removeColumn(tblStatusPrestacao.getColumn("Ano"));
        }
    }

    /**
     * Acts when an edit of the date column (view column 1) ends: it parses the selected row's date
     * and opens the receipt and commitment search dialog for the period that ends on that date.
     */
    private void instalarListenersEditores() {
        DefaultCellEditor editor = (DefaultCellEditor) tblStatusPrestacao.getColumnModel().getColumn(1).getCellEditor();
        editor.addCellEditorListener(new CellEditorListener() {

            @Override
            public void editingStopped(ChangeEvent e) {
                // Type code passed to the dialog: 1 for "C", 2 for "F", and 0 when tipoPessoa is
                // null or any other value.
                int tipo = 0;
                if (tipoPessoa != null)
                    if (tipoPessoa.equals("C")) {
                        tipo = 1;
                    } else if (tipoPessoa.equals("F")) {
                        tipo = 2;
                    }
                Date dataPrestacao = null;

                try {
                    // The date is read from the selected row. If there is no selection or
                    // extraction throws, the user sees "Data Inválida", dataPrestacao stays null
                    // and no dialog opens.
                    dataPrestacao = Util.extrairDate(tblStatusPrestacao.getValueAt(tblStatusPrestacao.getSelectedRow(), 1), acesso.getSgbd());
                } catch (Exception ex) {
                    System.out.println(ex.toString());
                    Util.mensagemErro("Data Inválida");
                }
                if (dataPrestacao != null) {
                    int mes = Util.getMes(dataPrestacao);
                    int ano = Util.getAno(dataPrestacao);

                    // A closed accounting month only informs the user here and the dialog still
                    // opens. Salvar and Remover stop instead.
                    if (comum.Funcao.mesEncerradoContabil(acesso, idOrgao, ano, mes)) {

                        Util.mensagemInformacao("Mês encerrado - de acordo com a NBC T 16.5 - Registro Contábil - os fenômenos patrimoniais devem ser registrados no momento de sua ocorrência");

                    }
                    Date dataPrestAnt = null;
                    // The row above holds the earlier date, because preencher loads rows sorted by
                    // date. On the first row dataPrestAnt stays null.
                    if (tblStatusPrestacao.getRowCount() > 1 && tblStatusPrestacao.getSelectedRow() > 0) {
                        dataPrestAnt = Util.extrairDate(tblStatusPrestacao.getValueAt(tblStatusPrestacao.getSelectedRow() - 1, 1), acesso.getSgbd());
                    }

                    // The dialog receives chave_primaria[0] as given, without the quote stripping
                    // that ajustarColunas applies to idConvenio.
                    DlgBuscaEmpenhoReceitaConvenio dlg = new DlgBuscaEmpenhoReceitaConvenio(acesso.getEddyConexao(),
                            acesso, idOrgao, (chave_primaria == null ? "" : chave_primaria[0]), idExercicio, tipo, dataPrestacao, dataPrestAnt);
                    dlg.setVisible(true);
                }
            }

            @Override
            public void editingCanceled(ChangeEvent e) {
                throw new UnsupportedOperationException("Not supported yet.");
            }
        });
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    //<editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        jToolBar1 = new javax.swing.JToolBar();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblStatusPrestacao = new javax.swing.JTable();
        lblSalvar = new componente.EddyLinkLabel();
        lblLimpar = new componente.EddyLinkLabel();
        lblRemover = new componente.EddyLinkLabel();

        jToolBar1.setRollover(true);

        setPreferredSize(new java.awt.Dimension(618, 392));

        // Model column indexes are fixed across the class: 0 is the submission number, 1 the date
        // text, 2 the final flag and 3 the year. The code reads and writes these positions
        // directly.
        tblStatusPrestacao.setModel(new javax.swing.table.DefaultTableModel(
                new Object [][] {
                    {new Integer(1), null, null, null, null}
                },
                new String [] {
                    "Prestação de Contas", "Data da Prestação de contas", "Prestação de Contas Final", "Ano"
                }
        ) {
            // Declaring column 2 as Boolean makes the table draw it as a checkbox, so its cells
            // hold Boolean or null. The null case is what Limpar uses to find rows that were never
            // saved.
            Class[] types = new Class [] {
                java.lang.Integer.class, java.lang.String.class, java.lang.Boolean.class, java.lang.Integer.class
            };
            boolean[] canEdit = new boolean [] {
                false, true, true, true
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }
        });
        // Each componentShown event on the table reloads it from the database.
        tblStatusPrestacao.addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentShown(java.awt.event.ComponentEvent evt) {
                tblStatusPrestacaoComponentShown(evt);
            }
        });
        jScrollPane1.setViewportView(tblStatusPrestacao);

        lblSalvar.setBackground(new java.awt.Color(255, 255, 255));
        lblSalvar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/salvar_16.png"))); // NOI18N
        lblSalvar.setText("Salvar");
        lblSalvar.setFont(new java.awt.Font("Dialog", 0, 11));
        lblSalvar.setName("");
        lblSalvar.setOpaque(false);
        lblSalvar.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblSalvarMouseClicked(evt);
            }
        });

        lblLimpar.setBackground(new java.awt.Color(255, 255, 255));
        lblLimpar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/cancelar_16.png"))); // NOI18N
        lblLimpar.setText("Limpar");
        lblLimpar.setFont(new java.awt.Font("Dialog", 0, 11));
        lblLimpar.setName("");
        lblLimpar.setOpaque(false);
        lblLimpar.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblLimparMouseClicked(evt);
            }
        });

        lblRemover.setBackground(new java.awt.Color(255, 255, 255));
        lblRemover.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/excluir_16.png"))); // NOI18N
        lblRemover.setText("Remover");
        lblRemover.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/img/atencao_16.png"))); // NOI18N
        lblRemover.setFont(new java.awt.Font("Dialog", 0, 11));
        lblRemover.setName("FORNECEDOR");
        lblRemover.setOpaque(false);
        lblRemover.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblRemoverMouseClicked(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 604, Short.MAX_VALUE)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(lblSalvar, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lblLimpar, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lblRemover, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 348, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(lblRemover, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblLimpar, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblSalvar, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
    }// </editor-fold>                        

    /**
     * Saves the selected row. It stops early on a missing or bad date, on a closed month, or when
     * another row already carries the final flag. Each UPDATE is committed on its own, so a
     * failure partway through leaves the earlier commits in the database.
     */
    private void lblSalvarMouseClicked(java.awt.event.MouseEvent evt) {                                       
        // The callback runs before any check, so it fires even when the save is then refused.
        callback.acao();
        try {
            DefaultTableModel mdl = (DefaultTableModel) tblStatusPrestacao.getModel();

            Date dataPrest = null;
            // With no selection, dataPrest stays null and the else branch below shows "Data de
            // prestação nula!".
            if (tblStatusPrestacao.getRowCount() > 0 && tblStatusPrestacao.getSelectedRow() >= 0) {
                try {
                    dataPrest = Util.extrairDate(tblStatusPrestacao.getValueAt(tblStatusPrestacao.getSelectedRow(), 1), acesso.getSgbd());

                } catch (Exception ex) {
                    System.out.println(ex.toString());
                    Util.mensagemErro("Data Inválida");
                    return;
                }
            }

            if (dataPrest != null) {
                int mes = Util.getMes(dataPrest);
                int ano = Util.getAno(dataPrest);

                if (comum.Funcao.mesEncerradoContabil(acesso, idOrgao, ano, mes)) {
                    Util.mensagemAlerta("Mês encerrado. Não é possível alterar prestações!");
                    return;
                }

                try {
                    // Verificando se já existe prestação final.
                    boolean ultimaPrest = false;
                    int rowCount = mdl.getRowCount();
                    // Scans every row's final flag. Suppose row 0 is checked: if row 1 is
                    // selected, the save stops; if row 0 is selected, ultimaPrest becomes true.
                    for (int i = 0; i < rowCount; i++) {
                        if (mdl.getValueAt(i, 2) != null && (Boolean) mdl.getValueAt(i, 2)) {
                            if (i != tblStatusPrestacao.getSelectedRow()) {
                                Util.mensagemAlerta("Já existe últimma prestação para esse convênio!");
                                return;
                            }
                            ultimaPrest = true;
                        }
                    }

                    EddyConnection c = acesso.getEddyConexao();

                    int anoCorrespondente = 0;
                    // The year is written only for "F", from view column 3, and it goes to every
                    // stored row of this agreement and organ that has the selected date.
                    if (tipoPessoa.equals("F")) {
                        anoCorrespondente = Util.extrairInteiro(tblStatusPrestacao.getValueAt(tblStatusPrestacao.getSelectedRow(), 3));
                        String sql = "UPDATE CONTABIL_CONVENIO_PREST \n SET ANO_CORRESPONDENTE = " + anoCorrespondente + " WHERE ID_CONVENIO = " + Util.quotarStr(idConvenio) + " AND ID_ORGAO = " + Util.quotarStr(idOrgao) + " AND DT_PREST = " + Util.parseSqlDate(dataPrest, acesso.getSgbd());
                        EddyStatement s = c.createEddyStatement();
                        s.executeUpdate(sql);
                        s.close();
                        c.commit();
                    }

                    // Marking the final submission sets FINAL = 'S' on the row with the highest
                    // ID_PREST for this agreement and organ, whatever date is selected. It then
                    // marks the agreement as inactive in CONTABIL_CONVENIO.
                    if (ultimaPrest) {
                        String sqlUltParc = "SELECT FIRST 1 ID_PREST, ID_CONVENIO, ID_ORGAO\n"
                                + "FROM CONTABIL_CONVENIO_PREST\n"
                                + "WHERE ID_CONVENIO = " + Util.quotarStr(idConvenio) + "\n"
                                + "AND ID_ORGAO = " + Util.quotarStr(idOrgao) + "\n"
                                + "ORDER BY ID_PREST DESC";
                        ResultSet rs = c.createEddyStatement().executeQuery(sqlUltParc);
                        String sqlUpdate = "";
                        if (rs.next()) {
                            sqlUpdate = "UPDATE CONTABIL_CONVENIO_PREST\n"
                                    + "SET FINAL = 'S'\n"
                                    + "WHERE ID_PREST = " + rs.getInt(1) + "\n"
                                    + "AND ID_CONVENIO = " + Util.quotarStr(rs.getString(2)) + "\n"
                                    + "AND ID_ORGAO = " + Util.quotarStr(rs.getString(3));
                            EddyStatement es = c.createEddyStatement();
                            es.executeUpdate(sqlUpdate);
                            es.close();
                            c.commit();
                            String sqlDesativar = "UPDATE CONTABIL_CONVENIO\n"
                                    + "SET ATIVO = 'N'\n"
                                    + "WHERE ID_CONVENIO = " + Util.quotarStr(idConvenio) + "\n"
                                    + "AND ID_ORGAO = " + Util.quotarStr(idOrgao);
                            EddyStatement st = c.createEddyStatement();
                            st.executeUpdate(sqlDesativar);
                            st.close();
                            c.commit();
                        }
                    } else {
                        // Without a checked row, every final flag of the agreement is cleared and
                        // the agreement is marked active again.
                        String sqlDesmarcar = "UPDATE CONTABIL_CONVENIO_PREST\n"
                                + "SET FINAL = 'N'\n"
                                + "WHERE ID_CONVENIO = " + Util.quotarStr(idConvenio) + "\n"
                                + "AND ID_ORGAO = " + Util.quotarStr(idOrgao) + "\n"
                                + "AND FINAL = 'S'";
                        EddyStatement es = c.createEddyStatement();
                        es.executeUpdate(sqlDesmarcar);
                        es.close();
                        c.commit();
                        String sqlAtivar = "UPDATE CONTABIL_CONVENIO\n"
                                + "SET ATIVO = 'S'\n"
                                + "WHERE ID_CONVENIO = " + Util.quotarStr(idConvenio) + "\n"
                                + "AND ID_ORGAO = " + Util.quotarStr(idOrgao);
                        EddyStatement st = c.createEddyStatement();
                        st.executeUpdate(sqlAtivar);
                        st.close();
                        c.commit();
                    }
                    Util.mensagemInformacao("Alterações salvas");
                } catch (Exception ex) {
                    Util.erro("Falha ao salvar alteração!", ex);
                }
            } else {
                Util.mensagemAlerta("Data de prestação nula!");
            }
        } catch (Exception ex) {
            Util.erro("Falha ao salvar!", ex);
        }
    }                                      

    /**
     * Removes only rows whose final-flag cell is still null. Rows loaded by preencher always hold
     * a Boolean there, so only rows added by hand without touching the checkbox are dropped. The
     * database is not touched.
     */
    private void lblLimparMouseClicked(java.awt.event.MouseEvent evt) {
        try {
            DefaultTableModel mdl = (DefaultTableModel) tblStatusPrestacao.getModel();
            int rowCount = mdl.getRowCount();
            rowCount--;
            // Walks backwards so each removal leaves the indexes still to be visited unchanged.
            // For example, with three loaded rows and one new row, only index 3 is removed.
            for (int i = rowCount; i >= 0; i--) {
                if (mdl.getValueAt(i, 2) == null) {
                    mdl.removeRow(i);
                }
            }
            // Keeps at least one row, numbered 1, so the table always has a row to type into.
            if (mdl.getRowCount() == 0) {
                Vector row = new Vector();
                row.add(1);
                mdl.addRow(row);
            }
        } catch (Exception ex) {
            Util.erro("Falha ao limpar!", ex);
        }
    }

    /**
     * Deletes every stored row of this agreement and organ that has the selected row's date, then
     * runs the callback and reloads the table. An invalid date or a closed month returns early and
     * skips both steps.
     */
    private void lblRemoverMouseClicked(java.awt.event.MouseEvent evt) {
        try {
            DefaultTableModel mdl = (DefaultTableModel) tblStatusPrestacao.getModel();
            Date dataPrest = null;
            if (tblStatusPrestacao.getRowCount() > 0 && tblStatusPrestacao.getSelectedRow() >= 0) {
                try {
                    dataPrest = Util.extrairDate(tblStatusPrestacao.getValueAt(tblStatusPrestacao.getSelectedRow(), 1), acesso.getSgbd());
                } catch (Exception ex) {
                    System.out.println(ex.toString());
                    Util.mensagemErro("Data Inválida");
                    return;
                }
            }

            if (dataPrest != null) {
                int mes = Util.getMes(dataPrest);
                int ano = Util.getAno(dataPrest);

                if (comum.Funcao.mesEncerradoContabil(acesso, idOrgao, ano, mes)) {
                    Util.mensagemAlerta("Mês encerrado. Não é possível excluir prestações!");
                    return;
                }
                try {
                    EddyConnection c = acesso.getEddyConexao();
                    // The row is matched by date, so all duplicate rows of that date that
                    // preencher merged into one line are deleted together.
                    String sql = "delete from CONTABIL_CONVENIO_PREST \n WHERE ID_CONVENIO = " + Util.quotarStr(idConvenio) + " AND ID_ORGAO = " + Util.quotarStr(idOrgao) + " AND DT_PREST = " + Util.parseSqlDate(dataPrest, acesso.getSgbd());
                    EddyStatement s = c.createEddyStatement();
                    s.executeUpdate(sql);
                    s.close();
                    c.commit();
                    Util.mensagemInformacao("Prestação removida!");
                } catch (SQLException ex) {
                    Util.erro("Falha ao verificar última parcela prestação de contas", ex);
                }
            } else {
                Util.mensagemAlerta("Data de prestação nula!");
            }
        } catch (Exception ex) {
            Util.erro("Falha ao limpar!", ex);
        }
        // Also reached after a failed delete or a missing date, so the table always reflects the
        // database after these paths.
        callback.acao();
        preencher();
    }

    /**
     * Handler for the componentShown listener installed in initComponents.
     */
    private void tblStatusPrestacaoComponentShown(java.awt.event.ComponentEvent evt) {                                                  
        preencher();
    }                                                 
    // Variables declaration - do not modify                     
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JToolBar jToolBar1;
    public componente.EddyLinkLabel lblLimpar;
    public componente.EddyLinkLabel lblRemover;
    public componente.EddyLinkLabel lblSalvar;
    /**
     * View and model indexes match for columns 0 to 2. The year column keeps model index 3 even
     * when ajustarColunas hides it and adds it back.
     */
    public javax.swing.JTable tblStatusPrestacao;
    // End of variables declaration                   
}
