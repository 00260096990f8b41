/*
 * Shows a table of a bidding process's winning items with each item's price source ("Fonte") and a
 * market-compatible flag, and writes changes to that source and flag into one shared transaction.
 * The constructor builds eight columns, then preencherItens loads rows on a background thread and
 * fills id_processo_item in the same order as the table rows. Clicks, the per-item dialog and the
 * "change all" dialog use that list to find item ids and write through the same transaction. The
 * modality key chaveValor[1] picks the tables: "7" uses LICITACAO_PREGAO_NEGOCIACAO, anything else
 * uses licitacao_julgamento_motivo joined to winning quotes. Commit or rollback happens only after
 * the user confirms, in the dialogs or on Enter.
 */
package comum.licitacao;

import componente.Acesso;
import componente.Util;

import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Panel for editing, per item, the price source and the market-compatible flag of a process's
 * awarded items; it holds no transaction of its own and uses the one passed in.
 */
public class FonteValorCompativelCad extends componente.HotkeyPanel {

    /**
     * Model of tbFonteValorCompativel; columns are added once in iniciarTabelaFonte and rows are
     * rebuilt on every preencherItens call.
     */
    private eddydata.modelo.tabela.EddyTableModel mdlFonte;
    private Acesso acesso;
    private Connection transacao;
    /**
     * Index 0 is the process id and index 1 the modality code; both are pasted into every query,
     * and a modality of "7" switches every read and write to the negotiation table.
     */
    private String[] chaveValor;
    private String id_orgao;
    private int id_exercicio;
    private PrestacaoContaCad prestacao;
    /**
     * Item ids kept parallel to the model rows, so row n of the table maps to element n; it is
     * replaced on each reload.
     */
    private List<String> id_processo_item;
    /**
     * Item id of the row being edited, shared between the click handler, alterItem and the dialog
     * callback that runs later.
     */
    private String id_item;

    /**
     * Creates new form FonteValorCompativelCad
     */
    public FonteValorCompativelCad(Acesso acesso, Connection transacao, String[] valorChavePrimaria, String id_orgao, int id_exercicio, PrestacaoContaCad prestacao) {
        // The fields must be set before iniciarTabelaFonte runs, because it starts the first load,
        // which reads chaveValor, id_orgao and id_exercicio.
        this.acesso = acesso;
        this.transacao = transacao;
        this.chaveValor = valorChavePrimaria;
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
        this.prestacao = prestacao;
        initComponents();
        iniciarTabelaFonte();

    }

    /**
     * Adds the eight columns in the order that preencherItens writes cells 0 to 7, sets their
     * widths and renderers, then starts the first load.
     */
    private void iniciarTabelaFonte() {

        mdlFonte = (eddydata.modelo.tabela.EddyTableModel) tbFonteValorCompativel.getModel();
        eddydata.modelo.tabela.EddyTableModel.Column c = new eddydata.modelo.tabela.EddyTableModel.Column();
        c.setColumn("Fornecedor");
        c.setAlign(javax.swing.SwingConstants.LEFT);
        mdlFonte.addColumn(c);

        mdlFonte = (eddydata.modelo.tabela.EddyTableModel) tbFonteValorCompativel.getModel();
        c = new eddydata.modelo.tabela.EddyTableModel.Column();
        c.setColumn("Item");
        c.setAlign(javax.swing.SwingConstants.LEFT);
        mdlFonte.addColumn(c);
        mdlFonte = (eddydata.modelo.tabela.EddyTableModel) tbFonteValorCompativel.getModel();
        c = new eddydata.modelo.tabela.EddyTableModel.Column();
        c.setColumn("Descrição");
        c.setAlign(javax.swing.SwingConstants.LEFT);
        mdlFonte.addColumn(c);
        mdlFonte = (eddydata.modelo.tabela.EddyTableModel) tbFonteValorCompativel.getModel();
        c = new eddydata.modelo.tabela.EddyTableModel.Column();
        c.setColumn("Valor Unitário");
        c.setAlign(javax.swing.SwingConstants.LEFT);
        mdlFonte.addColumn(c);
        mdlFonte = (eddydata.modelo.tabela.EddyTableModel) tbFonteValorCompativel.getModel();
        c = new eddydata.modelo.tabela.EddyTableModel.Column();
        c.setColumn("Quantidade");
        c.setAlign(javax.swing.SwingConstants.LEFT);
        mdlFonte.addColumn(c);
        mdlFonte = (eddydata.modelo.tabela.EddyTableModel) tbFonteValorCompativel.getModel();
        c = new eddydata.modelo.tabela.EddyTableModel.Column();
        c.setColumn("Valor Total");
        c.setAlign(javax.swing.SwingConstants.LEFT);
        mdlFonte.addColumn(c);
        mdlFonte = (eddydata.modelo.tabela.EddyTableModel) tbFonteValorCompativel.getModel();
        c = new eddydata.modelo.tabela.EddyTableModel.Column();
        c.setColumn("Fonte");
        c.setAlign(javax.swing.SwingConstants.LEFT);
        mdlFonte.addColumn(c);
        mdlFonte = (eddydata.modelo.tabela.EddyTableModel) tbFonteValorCompativel.getModel();
        c = new eddydata.modelo.tabela.EddyTableModel.Column();
        c.setColumn("Valor Compatível");
        c.setAlign(javax.swing.SwingConstants.LEFT);
        mdlFonte.addColumn(c);

        eddydata.modelo.tabela.EddyTableCellRenderer cr = new eddydata.modelo.tabela.EddyTableCellRenderer();
        // One preferred width per column added above; the loop reads t[i] for each column, so this
        // array must keep exactly as many entries as there are columns.
        int[] t = {150, 15, 150, 20, 20, 20, 100, 20};
        for (int i = 0; i < tbFonteValorCompativel.getColumnModel().getColumnCount(); i++) {
            tbFonteValorCompativel.getColumnModel().getColumn(i).setCellRenderer(cr);
            tbFonteValorCompativel.getColumn(tbFonteValorCompativel.getColumnName(i)).setPreferredWidth(t[i]);
        }
        // Column 7 (Valor Compatível) gets Boolean rendering and editing so it shows a checkbox;
        // preencherItens stores a Boolean there and the click handler casts it back to Boolean.
        tbFonteValorCompativel.getColumnModel().getColumn(7).setCellRenderer(tbFonteValorCompativel.getDefaultRenderer(Boolean.class));
        tbFonteValorCompativel.getColumnModel().getColumn(7).setCellEditor(tbFonteValorCompativel.getDefaultEditor(Boolean.class));
        // 2 is the ORDER BY position, so the first load is sorted by the item's order number, the
        // second selected column in both queries.
        preencherItens(2);
    }

    /**
     * Reloads every row from the database; ordenacao is put into ORDER BY as a column position, so
     * 2 sorts by item order number and 1 by supplier name.
     */
    private void preencherItens(final int ordenacao) {

        final int ordenation = ordenacao;
        // A new list is made here, before the thread starts, so handlers that run while loading
        // see an empty or partly filled list rather than the previous one.
        id_processo_item = new ArrayList<String>();

        // The query and the row filling run off the calling thread; any SQL or other failure is
        // only printed and leaves the table as far as it got.
        Thread t1 = new Thread() {

            public void run() {
                try {
                    // Old rows are cleared before the query, so a failed query leaves an empty
                    // table.
                    mdlFonte.clearRows();
                    double mainTotal = 0;

                    String sql = null;
                    // Modality "7": reads negotiation rows with status 3, taking the price and
                    // total from the negotiation and the source from motivo_inabilitacao.
                    if (chaveValor[1].equals("7")) { //-> Caso seja pregão
                        sql = "SELECT F.nome, LPI.ordem, LPI.descricao, LPN.valor_unitario, LPI.quantidade, \n"
                                + "LPN.valor_total, LPN.motivo_inabilitacao, LPN.valor_mercado, LPI.id_processo_item FROM LICITACAO_PROCESSO_ITEM LPI\n"
                                + "inner JOIN LICITACAO_PREGAO_NEGOCIACAO LPN ON LPN.id_processo_item = LPI.id_processo_item\n"
                                + "AND LPN.id_orgao = LPI.id_orgao\n"
                                + "INNER JOIN FORNECEDOR F ON F.id_fornecedor = LPN.id_fornecedor\n"
                                + "AND F.id_orgao = LPI.id_orgao\n"
                                + "WHERE LPI.id_processo = " + chaveValor[0] + "\n"
                                + "AND LPI.id_orgao = " + id_orgao + "\n"
                                + "AND LPI.id_exercicio = " + id_exercicio + " AND LPN.status = 3\n"
                                + "AND LPI.id_modalidade = " + chaveValor[1];
                    } else {

                        // Other modalities: reads winning quotes (vencedor=2), computing the total
                        // as unit price times quantity; the left join keeps items that have no
                        // julgamento_motivo row yet, and their source and flag come back null.
                        sql = "select F.NOME, I.ORDEM, I.DESCRICAO, C.VL_UNITARIO, I.QUANTIDADE, (C.VL_UNITARIO * I.QUANTIDADE),jm.fonte, jm.valor_mercado, I.id_processo_item from LICITACAO_COTACAO C\n"
                                + "inner join LICITACAO_PROCESSO_ITEM I ON\n"
                                + " I.ID_PROCESSO_ITEM = C.ID_PROCESSO_ITEM inner join FORNECEDOR F ON F.ID_FORNECEDOR=C.ID_FORNECEDOR and F.ID_ORGAO = c.ID_ORGAO\n"
                                + " left join licitacao_julgamento_motivo jm on jm.id_processo_item = i.id_processo_item \n"
                                + "where C.ID_PROCESSO = " + chaveValor[0] + " and \n"
                                + "C.ID_MODALIDADE = " + chaveValor[1] + " and C.ID_ORGAO = " + id_orgao + " and C.ID_EXERCICIO = " + id_exercicio + " and C.vencedor=2\n";
                    }

                    // Appended after either branch, so both queries must keep their selected
                    // columns in the same order for the ORDER BY position to mean the same thing.
                    sql += "\norder by " + ordenation;
                    try {

                        ResultSet qry2 = transacao.createStatement().executeQuery(sql);
                        int i = 0;
                        eddydata.modelo.tabela.EddyTableModel.Row before_row = null;

                        // Each result row becomes one table row and one list entry, which keeps
                        // id_processo_item aligned with row indexes.
                        while (qry2.next()) {
                            eddydata.modelo.tabela.EddyTableModel.Row r = mdlFonte.addRow();
                            r.setCellData(0, qry2.getString(1));
                            r.setCellData(1, qry2.getInt(2));
                            r.setCellData(2, qry2.getString(3));
                            // Unit price and quantity show four decimals and the total shows two;
                            // for example 1234.5 becomes "1,234.5000" under this pattern.
                            r.setCellData(3, Util.formatarDecimal("#,##0.0000", qry2.getDouble(4)));
                            r.setCellData(4, Util.formatarDecimal("#,##0.0000", qry2.getDouble(5)));
                            r.setCellData(5, Util.formatarDecimal("#,##0.00", qry2.getDouble(6)));
                            r.setCellData(6, qry2.getString(7));
                            r.getCell(7).setEditable(true);
                            // The flag is true only for the exact text "S"; null, "N" or any other
                            // value shows an unticked box.
                            r.setCellData(7, qry2.getString(8) != null && qry2.getString(8).equals("S") ? true : false);

                            before_row = r;
                            // Column 9 is the item id, used later to target updates and inserts
                            // for this row.
                            id_processo_item.add(qry2.getString(9));
                        }
                        mdlFonte.fireTableRowsUpdated(i, i);
                        i++;
                        qry2.getStatement().close();
                    } catch (SQLException ex) {
                        ex.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        t1.start();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jScrollPane1 = new javax.swing.JScrollPane();
        tbFonteValorCompativel = new javax.swing.JTable();
        jLabel1 = new javax.swing.JLabel();

        setBackground(new java.awt.Color(255, 255, 255));

        jScrollPane1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jScrollPane1KeyPressed(evt);
            }
        });

        // The model must be an EddyTableModel, because iniciarTabelaFonte casts getModel() to that
        // type.
        tbFonteValorCompativel.setModel(new eddydata.modelo.tabela.EddyTableModel());
        tbFonteValorCompativel.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tbFonteValorCompativelMouseClicked(evt);
            }
        });
        tbFonteValorCompativel.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                tbFonteValorCompativelKeyReleased(evt);
            }
        });
        jScrollPane1.setViewportView(tbFonteValorCompativel);

        jLabel1.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        jLabel1.setText("Alterar todas Fontes e Valores Compatíveis");
        jLabel1.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        jLabel1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel1MouseClicked(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 937, Short.MAX_VALUE)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jLabel1)
                .addContainerGap())
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 508, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel1)
                .addGap(20, 20, 20))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Double click opens the edit dialog for the selected row; a single click on the checkbox
     * column writes the flag at once.
     */
    private void tbFonteValorCompativelMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tbFonteValorCompativelMouseClicked
        if (evt.getClickCount() == 2) {
            alterItem();
        } else {
            // Only column 7 writes on a single click; clicks on other columns do nothing.
            int col = tbFonteValorCompativel.getSelectedColumn();
            // -> Caso a coluna selecionada seja a do valor compativel
            if (col == 7) {
                int row = tbFonteValorCompativel.getSelectedRow();
                id_item = id_processo_item.get(row);
                // The value is read from the table cell at the time the click is handled and saved
                // as "S" or "N".
                boolean valor_mercado = (Boolean) tbFonteValorCompativel.getValueAt(row, col);
                String sql = null;
                if (chaveValor[1].equals("7")) { //-> Caso seja pregão
                    sql = "UPDATE LICITACAO_PREGAO_NEGOCIACAO LPN SET\n"
                            + "LPN.valor_mercado = " + Util.quotarStr(valor_mercado ? "S" : "N") + "\n"
                            + "WHERE LPN.id_orgao = " + id_orgao + "\n"
                            + "AND LPN.status = 3\n"
                            + "AND LPN.id_processo_item = " + id_item;
                } else {
                    // Outside modality "7" the flag lives in licitacao_julgamento_motivo, so the
                    // handler updates an existing row for the item or inserts a new one.
                    boolean checkJ = checkJugamento(id_item);
                    if (checkJ) { //-> Caso já exista o item no Julgamento d Motivo a quere ser alterado
                        sql = "UPDATE licitacao_julgamento_motivo ljm SET\n"
                                + "ljm.valor_mercado = " + Util.quotarStr(valor_mercado ? "S" : "N") + "\n"
                                + "WHERE ljm.id_orgao = " + id_orgao + "\n"
                                + "AND ljm.id_processo_item = " + id_item + "\n"
                                + "AND EXISTS (select 1 from LICITACAO_COTACAO lc where lc.id_processo_item = ljm.id_processo_item and lc.vencedor = 2)";
                    } else {
                        // A new key comes from the Firebird generator through
                        // acesso.getEddyConexao(); the insert sets only the key, organ, item,
                        // process and flag, so the source stays empty.
                        int id_julgamento_motivo = Acesso.generatorFirebird(acesso.getEddyConexao(), "gen_licitacao_julg_motivo");
                        sql = "insert into licitacao_julgamento_motivo (id_julgamento_motivo, id_orgao, id_processo_item, id_processo, VALOR_MERCADO) VALUES("
                                + id_julgamento_motivo + "," + Util.quotarStr(id_orgao) + "," + id_item + ","
                                + chaveValor[0] + "," + Util.quotarStr(valor_mercado ? "S" : "N") + ")";
                    }
                }
                // Runs inside the open transaction without committing; the change stays pending
                // until Enter or a dialog confirms a commit.
                acesso.executarUpdate((componente.EddyConnection) transacao, sql);
            }
        }
    }//GEN-LAST:event_tbFonteValorCompativelMouseClicked

    private void jLabel1MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabel1MouseClicked
        alterTodos();
    }//GEN-LAST:event_jLabel1MouseClicked

    private void jScrollPane1KeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jScrollPane1KeyPressed
        
    }//GEN-LAST:event_jScrollPane1KeyPressed

    /**
     * Enter ends the pending edits: confirming commits everything written through the transaction,
     * declining rolls it back and reloads the rows.
     */
    private void tbFonteValorCompativelKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_tbFonteValorCompativelKeyReleased
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            try {
                // Reloading only on rollback puts the checkboxes back to the stored values; after
                // a commit the table already shows what was saved.
                if (Util.confirmado("Deseja salvar as alteracões")) {
                    transacao.commit();
                } else {
                    transacao.rollback();
                    preencherItens(2);
                }
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
    }//GEN-LAST:event_tbFonteValorCompativelKeyReleased

    /**
     * Opens the edit dialog for the selected row with its current source and flag; with no row
     * selected nothing happens.
     */
    private void alterItem() {
        int row = tbFonteValorCompativel.getSelectedRow();
        if (row != -1) {
            id_item = id_processo_item.get(row);
            String fonte = (String) tbFonteValorCompativel.getValueAt(row, 6);
            boolean valorC = (Boolean) tbFonteValorCompativel.getValueAt(row, 7);
            // The callback runs when the dialog acts and expects exactly one affected row: it
            // commits after confirmation, rolls back if more than one row changed, and reports an
            // error if none changed.
            DlgFonteVlCompativel fonteVlC = new DlgFonteVlCompativel(fonte, valorC, new DlgFonteVlCompativel.Callback() {
                @Override
                public void acao(DlgFonteVlCompativel fonteVlc) {
                    // The check is done when the callback runs, not when the dialog opens, so it
                    // sees rows written earlier in the same transaction.
                    boolean checkJ = checkJugamento(id_item);
                    String sql;

                    if (chaveValor[1].equals("7")) {
                        sql = "UPDATE LICITACAO_PREGAO_NEGOCIACAO LPN SET\n"
                                + "LPN.motivo_inabilitacao = " + Util.quotarStr(fonteVlc.getFonte()) + " ,\n"
                                + "LPN.valor_mercado = " + Util.quotarStr(fonteVlc.isVl_compativel() ? "S" : "N") + "\n"
                                + "WHERE LPN.id_orgao = " + id_orgao + "\n"
                                + "AND LPN.status = 3\n"
                                + "AND LPN.id_processo_item = " + id_item;
                    } else if (checkJ) {
                        sql = "UPDATE licitacao_julgamento_motivo ljm SET\n"
                                + "ljm.fonte = " + Util.quotarStr(fonteVlc.getFonte()) + " ,\n"
                                + "ljm.valor_mercado = " + Util.quotarStr(fonteVlc.isVl_compativel() ? "S" : "N") + "\n"
                                + "WHERE ljm.id_orgao = " + id_orgao + "\n"
                                + "AND ljm.id_processo_item = " + id_item + "\n"
                                + "AND EXISTS (select 1 from LICITACAO_COTACAO lc where lc.id_processo_item = ljm.id_processo_item and lc.vencedor = 2)";
                    } else {
                        int id_julgamento_motivo = Acesso.generatorFirebird(acesso.getEddyConexao(), "gen_licitacao_julg_motivo");
                        sql = "insert into licitacao_julgamento_motivo (id_julgamento_motivo, id_orgao, id_processo_item, id_processo,FONTE, VALOR_MERCADO) VALUES("
                                + id_julgamento_motivo + "," + Util.quotarStr(id_orgao) + "," + id_item + ","
                                + chaveValor[0] + "," + Util.quotarStr(fonteVlc.getFonte()) + " ," + Util.quotarStr(fonteVlc.isVl_compativel() ? "S" : "N") + ")";
                    }
                    // The count from executarUpdate decides the outcome below; the insert branch
                    // changes one row, and the updates change as many rows as match the item.
                    int alteracoes = acesso.executarUpdate((componente.EddyConnection) transacao, sql);
                    try {
                        // On a confirmed commit the table is reloaded with order 2 so it shows the
                        // saved source and flag; a declined commit rolls back and leaves the rows
                        // as they were.
                        if (alteracoes == 1) {
                            if (Util.confirmado("A alteração sera definitiva \n Deseja continuar ")) {
                                transacao.commit();
                                preencherItens(2);
                            } else {
                                transacao.rollback();
                            }
                        } else if (alteracoes > 1) {
                            transacao.rollback();
                            throw new Exception("Multiplos Dados Afetados!");
                        } else if (alteracoes < 1) {
                            throw new Exception("Nenhum Dados Afetados!");
                        }

                    } catch (SQLException ex) {
                        ex.printStackTrace();
                    } catch (Exception ex) {
                        Util.erro("Erro", ex);
                    }
                }
            });

            fonteVlC.setVisible(true);
        }
    }

    /**
     * Applies one source and flag, chosen in the dialog, to every item of the process, then asks
     * once whether to commit the whole batch.
     */
    private void alterTodos() {
        DlgFonteVlCompativel fonteVlC = new DlgFonteVlCompativel(new DlgFonteVlCompativel.Callback() {
            @Override
            public void acao(DlgFonteVlCompativel fonteVlc) {
                String sql = null;
                int alteracoes = 0;

                // For modality "7" a single update covers every status-3 negotiation row whose
                // item belongs to this process and modality, using subqueries on
                // LICITACAO_PROCESSO_ITEM.
                if (chaveValor[1].equals("7")) { //caso seja pregão
                    sql = "UPDATE LICITACAO_PREGAO_NEGOCIACAO LPN SET\n"
                            + "LPN.motivo_inabilitacao = " + Util.quotarStr(fonteVlc.getFonte()) + " ,\n"
                            + "LPN.valor_mercado = " + Util.quotarStr(fonteVlc.isVl_compativel() ? "S" : "N") + "\n"
                            + "WHERE LPN.id_orgao = " + id_orgao + "\n"
                            + "AND LPN.status = 3\n"
                            + "AND (select lpi.id_processo from LICITACAO_PROCESSO_ITEM lpi where LPN.id_processo_item = LPI.id_processo_item\n"
                            + "AND LPN.id_orgao = LPI.id_orgao) = " + chaveValor[0] + "\n"
                            + "AND (select lpi.id_modalidade from LICITACAO_PROCESSO_ITEM lpi where LPN.id_processo_item = LPI.id_processo_item\n"
                            + "AND LPN.id_orgao = LPI.id_orgao) = " + chaveValor[1];
                    alteracoes = acesso.executarUpdate((componente.EddyConnection) transacao, sql);
                } else {
                    // Other modalities write one statement per loaded item id and add the row
                    // counts; if the list is empty, the count stays 0 and the error below is
                    // shown.
                    for (String item : id_processo_item) {
                        // The check goes through the same transaction, so a row inserted earlier
                        // in this loop counts as existing when the same item id comes up again,
                        // and it is updated instead.
                        boolean checkJ = checkJugamento(item);

                        if (checkJ) { //-> Caso exista o item no Julgamento de Motivo a ser alterado
                            sql = "UPDATE licitacao_julgamento_motivo ljm SET\n"
                                    + "ljm.fonte = " + Util.quotarStr(fonteVlc.getFonte()) + " ,\n"
                                    + "ljm.valor_mercado = " + Util.quotarStr(fonteVlc.isVl_compativel() ? "S" : "N") + "\n"
                                    + "WHERE ljm.id_orgao = " + id_orgao + "\n"
                                    + "AND ljm.id_processo_item = " + item + "\n"
                                    + "AND EXISTS (select 1 from LICITACAO_COTACAO lc where lc.id_processo_item = ljm.id_processo_item and lc.vencedor = 2)";
                        } else {
                            int id_julgamento_motivo = Acesso.generatorFirebird(acesso.getEddyConexao(), "gen_licitacao_julg_motivo");
                            sql = "insert into licitacao_julgamento_motivo (id_julgamento_motivo, id_orgao, id_processo_item, id_processo,FONTE, VALOR_MERCADO) VALUES("
                                    + id_julgamento_motivo + "," + Util.quotarStr(id_orgao) + "," + item + ","
                                    + chaveValor[0] + "," + Util.quotarStr(fonteVlc.getFonte()) + " ," + Util.quotarStr(fonteVlc.isVl_compativel() ? "S" : "N") + ")";
                        }
                        // cada item precisa da sua própria atualização
                        alteracoes += acesso.executarUpdate((componente.EddyConnection) transacao, sql);
                    }
                }
                try {
                    // A total of zero changes ends with an error message and no commit; any
                    // positive total leads to one confirmation for all items.
                    if (alteracoes < 1) {
                        throw new Exception("Nenhum Dados Afetados!");
                    } else if (Util.confirmado("As alterações serão definitivas \n Deseja continuar ")) {
                        transacao.commit();
                        preencherItens(2);
                    } else {
                        transacao.rollback();

                    }
                } catch (SQLException ex) {
                    ex.printStackTrace();
                } catch (Exception ex) {
                    Util.erro("Erro", ex);
                }
            }
        });
        fonteVlC.setVisible(true);

    }

    /**
     * Reports whether a licitacao_julgamento_motivo row exists for the item, the current process
     * and the organ; the three writers use this to choose between update and insert.
     */
    private boolean checkJugamento(String id_processo_utem) {
        try {
            String sql = "select m.id_processo_item from licitacao_julgamento_motivo m where \n"
                    + "m.id_processo_item = " + id_processo_utem + "\n"
                    + "and id_processo = " + chaveValor[0] + "\n"
                    + "and ID_ORGAO = " + id_orgao;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            // Any matching row gives true; only the item, process and organ are compared, not the
            // modality or exercise.
            if (qry.next()) {
                return true;
            }
            qry.getStatement().close();
            return false;
        } catch (Exception e) {
            // Query failures become unchecked exceptions, so they reach the calling handler
            // instead of returning false and causing a second insert.
            throw new RuntimeException(e);
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel jLabel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTable tbFonteValorCompativel;
    // End of variables declaration//GEN-END:variables
}
