/*
 * Swing panel that looks up one expense ficha by the code typed in txtBusca, within the órgão and
 * exercício fixed at construction. The Exibir button or Enter runs exibirFicha. It fills the
 * classification text fields from one joined query and then calls preencherValoresFicha to fill
 * the single row of each of the three position tables. An unknown ficha clears every field and
 * table instead. Each lookup method opens its own transaction from acesso and closes it in
 * finally, Imprimir hands the typed code to a report, and Fechar or F12 detach the panel and fire
 * the optional callback.
 */
package comum;

import componente.Acesso;
import componente.Callback;
import componente.EddyConnection;
import componente.HotkeyPanel;
import componente.Util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.RptPosicaoFichaDespesa;

/**
 * Extends HotkeyPanel so the F12 hook in eventoF12 can close it. All state is in the four fields
 * below and the Swing components; nothing from a previous lookup is cached apart from what is
 * still displayed.
 */
public class PesquisarDespesa extends HotkeyPanel { 
    /**
     * Supplies a fresh transaction for each lookup and is also handed to the Funcao totals and to
     * the report, so every query in the panel goes through it.
     */
    private Acesso acesso;
    /**
     * May be null; fechar checks before calling it, so a panel opened without a callback just
     * removes itself.
     */
    private Callback callback;    
    /**
     * Scope of every query and of the report for the whole life of the panel; concatenated into
     * SQL as a plain int.
     */
    private int id_exercicio;
    /**
     * Spliced into SQL as text, which is why each query wraps it with Util.quotarStr while
     * id_exercicio goes in unwrapped.
     */
    private String id_orgao;

    /**
     * initComponents must run first because tblFicha is null until it does. The null editor
     * registered for String.class replaces the table's default String editor, and every tblFicha
     * column reports String.class, so no cell opens for typing.
     */
    public PesquisarDespesa(Acesso acesso, Callback callback, int id_exercicio, String id_orgao) {
        this.acesso = acesso;
        this.callback = callback;
        this.id_exercicio = id_exercicio;
        this.id_orgao = id_orgao;       
        initComponents();                
        tblFicha.setDefaultEditor(String.class, null);              
    }           
    
    @Override
    protected void eventoF12() {
        // The hotkey is honoured only while the Fechar button is enabled, so disabling btnFechar
        // also blocks closing by F12.
        if (btnFechar.isEnabled()) {
            fechar();
        }
    }

    /**
     * Detaches the panel from its container before running the callback, so the callback already
     * sees the panel gone; no transaction is held between lookups, so nothing else needs releasing
     * here.
     */
    private void fechar() {
        getParent().remove(this);
        if (callback != null) {
            callback.acao();
        }
    }

    /**
     * Reads txtBusca at the moment of printing, not the ficha last shown, so editing the code
     * after Exibir prints a different ficha. The trailing argument is an extra SQL fragment that
     * limits the report's FD rows to that ficha.
     */
    private void imprimir() {        
        RptPosicaoFichaDespesa rpt = new RptPosicaoFichaDespesa(acesso, true, id_orgao, id_exercicio, "", "", "and FD.ID_FICHA = " + Util.parseSqlInt(txtBusca.getText()) );
        rpt.exibirRelatorio();
    }

    /**
     * Fills the eleven classification fields for the typed ficha and then delegates the money
     * tables to preencherValoresFicha; on no match it clears everything and shows a message.
     */
    private void exibirFicha() {                
        // Parsed once and reused for both the WHERE clause and the call to preencherValoresFicha,
        // so both steps query the same ficha.
        String id_ficha = Util.parseSqlInt(txtBusca.getText());
        // Walks the expense tree upward through ID_PARENTE: D is the row linked to the ficha, E
        // its parent, then M, G and C, giving five levels from item up to categoria. Each value is
        // built as "code - name". Programa must match the ficha's exercício and ID_REGFUNCAO,
        // while projeto and unidade must match its exercício and órgão. All joins are inner, so a
        // ficha missing any level or lookup row returns no row at all.
        String sql = "select \n" +
"C.ID_DESPESA  || ' - ' || C.NOME as CATEGORIA, \n" +
"G.ID_DESPESA  || ' - ' || G.NOME as GRUPO, \n" +
"M.ID_DESPESA  || ' - ' || M.NOME as MODALIDADE, \n" +
"E.ID_DESPESA  || ' - ' || E.NOME as ELEMENTO, \n" +
"D.ID_DESPESA  || ' - ' || D.NOME as DESPESA, \n" +
"F.ID_FUNCAO   || ' - ' || F.NOME as SUB_FUNCAO, \n" +
"SF.ID_FUNCAO  || ' - ' || SF.NOME as FUNCAO, \n" +
"P.ID_PROGRAMA || ' - ' || P.NOME as PROGRAMA, \n" +
"PJ.ID_PROJETO || ' - ' || PJ.NOME as PROJETO, \n" +
"R.ID_RECURSO || ' - ' || R.NOME as RECURSO, \n" +
"U.ID_UNIDADE  || ' - ' || U.NOME as UNIDADE\n" +
"from CONTABIL_FICHA_DESPESA FD\n" +
"inner join CONTABIL_RECURSO R on R.ID_RECURSO = FD.ID_APLICACAO\n" +
"inner join CONTABIL_DESPESA D on D.ID_REGDESPESA = FD.ID_REGDESPESA\n" +
"inner join CONTABIL_DESPESA E on E.ID_REGDESPESA = D.ID_PARENTE\n" +
"inner join CONTABIL_DESPESA M on M.ID_REGDESPESA = E.ID_PARENTE\n" +
"inner join CONTABIL_DESPESA G on G.ID_REGDESPESA = M.ID_PARENTE\n" +
"inner join CONTABIL_DESPESA C on C.ID_REGDESPESA = G.ID_PARENTE\n" +
"inner join CONTABIL_FUNCAO F on F.ID_REGFUNCAO = FD.ID_REGFUNCAO\n" +
"inner join CONTABIL_FUNCAO SF on SF.ID_REGFUNCAO = F.ID_PARENTE\n" +
"inner join CONTABIL_PROGRAMA P on P.ID_PROGRAMA = FD.ID_PROGRAMA and P.ID_EXERCICIO = FD.ID_EXERCICIO and P.ID_REGFUNCAO = FD.ID_REGFUNCAO\n" +
"inner join CONTABIL_PROJETO PJ on PJ.ID_PROJETO = FD.ID_PROJETO and PJ.ID_EXERCICIO = FD.ID_EXERCICIO and PJ.ID_ORGAO = FD.ID_ORGAO\n" +
"inner join CONTABIL_UNIDADE U on U.ID_UNIDADE = FD.ID_UNIDADE and U.ID_EXERCICIO = FD.ID_EXERCICIO and U.ID_ORGAO = FD.ID_ORGAO\n" +
"where FD.ID_FICHA = " + id_ficha + " and FD.ID_ORGAO = " + Util.quotarStr(id_orgao) + " and FD.ID_EXERCICIO = " + id_exercicio;
        
        // Closed in finally, so the connection is released whether the query succeeds, finds
        // nothing or throws.
        EddyConnection trans = acesso.novaTransacao();
        try {
            ResultSet qry = trans.createEddyStatement().executeQuery(sql);
            // Only the first row is read; the WHERE clause fixes ficha, órgão and exercício
            // together.
            if (qry.next()) {
                txtCategoria.setText(qry.getString("CATEGORIA"));
                txtGrupo.setText(qry.getString("GRUPO"));
                txtModalidade.setText(qry.getString("MODALIDADE"));
                txtElemento.setText(qry.getString("ELEMENTO"));
                txtItemDespesa.setText(qry.getString("DESPESA"));
                // The FUNCAO column comes from SF, the parent row, and SUB_FUNCAO from F, the row
                // joined straight to the ficha, so the two fields are filled crosswise on purpose.
                txtFuncao.setText(qry.getString("FUNCAO"));
                txtSubfuncao.setText(qry.getString("SUB_FUNCAO"));
                txtPrograma.setText(qry.getString("PROGRAMA"));       
                txtProjeto.setText(qry.getString("PROJETO"));
                txtRecurso.setText(qry.getString("RECURSO"));
                txtUnidade.setText(qry.getString("UNIDADE"));
                
                // Runs while trans is still open; preencherValoresFicha opens and closes a second
                // transaction of its own.
                preencherValoresFicha(id_ficha);                               
            } else {
                // Every field is blanked so no text from an earlier lookup stays next to the "not
                // found" message.
                txtCategoria.setText("");
                txtGrupo.setText("");
                txtModalidade.setText("");
                txtElemento.setText("");
                txtItemDespesa.setText("");
                txtFuncao.setText("");
                txtSubfuncao.setText("");
                txtPrograma.setText("");    
                txtProjeto.setText("");
                txtRecurso.setText("");
                txtUnidade.setText("");
                Util.mensagemInformacao("Ficha não existe!");
                // null selects the branch that blanks all three tables rather than querying.
                preencherValoresFicha(null);
            }            
        } catch (Exception e) {
            // Any failure is reported through Util.erro; fields already set before the failure
            // keep their new values.
            Util.erro("Falha ao consultar ficha.", e);
        } finally {
            try {
                trans.close();
            } catch (SQLException ex) {
                // A close failure is only printed, so it neither hides the data already shown nor
                // replaces the error of the query.
                ex.printStackTrace();
            }
        }
    }

    /**
     * Computes the contabilidade, compras and RCMS positions of one ficha and writes them as
     * formatted text into row 0 of each table; null blanks all three. Some totals use trans and
     * others receive acesso, so they run outside this transaction.
     */
    private void preencherValoresFicha(String id_ficha) {        
        DefaultTableModel mdl = (DefaultTableModel) tblFicha.getModel();
        DefaultTableModel mdl2 = (DefaultTableModel) tblFichaCompra.getModel();
        DefaultTableModel mdl3 = (DefaultTableModel) tblFichaRCMS.getModel();
        // A non-null id_ficha must parse as an int, since Integer.parseInt runs before the try
        // block.
        if (id_ficha != null) {
            int id = Integer.parseInt(id_ficha);
            EddyConnection trans = acesso.novaTransacao();
            try {
                // getOrcada takes the ficha before exercício and órgão, while the other
                // trans-based getters take órgão, exercício, ficha; keep the order when editing
                // these calls.
                double vl_orcado = Funcao.getOrcada(trans, id, id_exercicio, id_orgao);                
                double vl_credito = Funcao.getCredito(trans, id_orgao, id_exercicio, id);  
                double vl_credito_transf = Funcao.getCreditoTransf(trans, id_orgao, id_exercicio, id);  
                double vl_anulacao = Funcao.getAnulacao(trans, id_orgao, id_exercicio, id);      
                double vl_anulacao_transf = Funcao.getAnulacaoTransf(trans, id_orgao, id_exercicio, id);                
                // first day of the following year
                String data = "'" + (id_exercicio + 1) + "-01-01'";
                // Receives acesso instead of trans, so the reserved amount is read outside this
                // transaction.
                double vl_reserva = Funcao.getReserva(acesso, id_orgao, id_exercicio, id, data, false);
                double vl_especial = Funcao.getSaldoCreditoEspecial(trans, id_orgao, id_exercicio, id);
                // Both anulação values are added exactly as Funcao returns them, so their sign
                // decides whether they lower the balance. Example: orçada 1000, suplementação 200,
                // Tr.Int.(+) 50, anulações returned as -100 and -30, reservado 70 and especial 0
                // give 1000+200+50-100-30-70+0 = 1050.
                double vl_saldo_dotacao = vl_orcado + vl_credito + vl_credito_transf + vl_anulacao + vl_anulacao_transf - vl_reserva + vl_especial;                                                                

                // Read through acesso like the other compras and RCMS totals; the same empenhado
                // value feeds all three tables.
                double vl_empenhado = Funcao.getVlEmpenhado(acesso, id_orgao, id_exercicio, id);                                              
                // Kept at 0 until the liquidação and pagamento query below assigns them.
                double vl_processado = 0;                
                double vl_pago = 0;
                
                double vl_compra_aberto = Funcao.getVlCompraAberto(acesso, id_orgao, id_exercicio, id);
                // Continuing the example, saldo dotação 1050, empenhado 400 and compras em aberto
                // 150 give a compras saldo of 1050-400-150 = 500, while the contábil saldo ignores
                // open purchases: 1050-400 = 650.
                double vl_saldo_compra = vl_saldo_dotacao - vl_empenhado - vl_compra_aberto;
                double vl_saldo_contabil = vl_saldo_dotacao - vl_empenhado;
                
                double vl_rcms_aberto = Funcao.getVlRcmsAberto(acesso, id_orgao, id_exercicio, id);
                // Same shape as the compras saldo but subtracting open RCMS; with 1050, 400 and
                // 120 open it is 530.
                double vl_saldo_rcms = vl_saldo_dotacao - vl_empenhado - vl_rcms_aberto;                
                
                // Two correlated subqueries add all liquidações and all pagamentos of the ficha's
                // empenhos with tipo_despesa in 'EMO' or 'SEO'. Each one is matched to the outer
                // ficha row by ficha, exercício and órgão, so a single result row holds both sums.
                String sql = "select "
                        + "(select sum(L.VALOR) from CONTABIL_LIQUIDACAO L\n" +
"inner join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = L.ID_REGEMPENHO\n" +
"where E.ID_FICHA = FD.ID_FICHA and E.ID_EXERCICIO = FD.ID_EXERCICIO and E.ID_ORGAO = FD.ID_ORGAO and e.tipo_despesa in ('EMO', 'SEO')) as PROCESSADO, "
                        + "(select sum(P.VALOR) from CONTABIL_PAGAMENTO P\n" +
"inner join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = P.ID_REGEMPENHO\n" +
"where E.ID_FICHA = FD.ID_FICHA and E.ID_EXERCICIO = FD.ID_EXERCICIO and E.ID_ORGAO = FD.ID_ORGAO and e.tipo_despesa in ('EMO', 'SEO')) as PAGO "
                        + "from CONTABIL_FICHA_DESPESA FD where FD.ID_FICHA = " + id + " and FD.ID_EXERCICIO = " + id_exercicio + " and FD.ID_ORGAO = " + Util.quotarStr(id_orgao);
                ResultSet qry = trans.createEddyStatement().executeQuery(sql);
                // The outer query selects one row per matching ficha, and only its first row is
                // read.
                qry.next();
                // A sum over no rows is SQL NULL and getDouble returns 0 for NULL, so a ficha with
                // no liquidações or pagamentos shows 0.
                vl_processado = qry.getDouble(1);                
                vl_pago = qry.getDouble(2);  
                // Releases only the statement behind this result set; trans stays open for the
                // finally block.
                qry.getStatement().close();
                
                // Each model was built with a single row, so row 0 is the only target. Column
                // indices follow the header order in initComponents, 0 Orçada through 11 Saldo;
                // especial sits at 3 and reservado at 4, unlike their order in the sum.
                mdl.setValueAt(Util.parseSqlToBrFloat(vl_orcado), 0, 0);
                mdl.setValueAt(Util.parseSqlToBrFloat(vl_credito), 0, 1);
                mdl.setValueAt(Util.parseSqlToBrFloat(vl_credito_transf), 0, 2);
                mdl.setValueAt(Util.parseSqlToBrFloat(vl_especial), 0, 3);
                mdl.setValueAt(Util.parseSqlToBrFloat(vl_reserva), 0, 4);
                mdl.setValueAt(Util.parseSqlToBrFloat(vl_anulacao), 0, 5);
                mdl.setValueAt(Util.parseSqlToBrFloat(vl_anulacao_transf), 0, 6);
                mdl.setValueAt(Util.parseSqlToBrFloat(vl_saldo_dotacao), 0, 7);
                mdl.setValueAt(Util.parseSqlToBrFloat(vl_empenhado), 0, 8);
                mdl.setValueAt(Util.parseSqlToBrFloat(vl_processado), 0, 9);
                mdl.setValueAt(Util.parseSqlToBrFloat(vl_pago), 0, 10);
                mdl.setValueAt(Util.parseSqlToBrFloat(vl_saldo_contabil), 0, 11);
                                                
                // Compras table: open purchases, empenhado, saldo dotação and the compras saldo,
                // matching its four headers.
                mdl2.setValueAt(Util.parseSqlToBrFloat(vl_compra_aberto), 0, 0);
                mdl2.setValueAt(Util.parseSqlToBrFloat(vl_empenhado), 0, 1);
                mdl2.setValueAt(Util.parseSqlToBrFloat(vl_saldo_dotacao), 0, 2);
                mdl2.setValueAt(Util.parseSqlToBrFloat(vl_saldo_compra), 0, 3);
                
                // RCMS table mirrors the compras one, with open RCMS in column 0 and the RCMS
                // saldo in column 3.
                mdl3.setValueAt(Util.parseSqlToBrFloat(vl_rcms_aberto), 0, 0);
                mdl3.setValueAt(Util.parseSqlToBrFloat(vl_empenhado), 0, 1);
                mdl3.setValueAt(Util.parseSqlToBrFloat(vl_saldo_dotacao), 0, 2);
                mdl3.setValueAt(Util.parseSqlToBrFloat(vl_saldo_rcms), 0, 3);                
            } catch (Exception e) {
                // A failure stops the remaining setValueAt calls, so the tables can show new
                // values next to those from the previous lookup.
                Util.erro("Falha ao obter dados da despesa.", e);
            } finally {
                try {
                    trans.close();
                } catch (SQLException ex) {
                    ex.printStackTrace();
                }
            }
        } else {
            // Empty strings rather than null keep every cell a String, matching the column class
            // the models report.
            mdl.setValueAt("", 0, 0);
            mdl.setValueAt("", 0, 1);
            mdl.setValueAt("", 0, 2);
            mdl.setValueAt("", 0, 3);
            mdl.setValueAt("", 0, 4);
            mdl.setValueAt("", 0, 5);
            mdl.setValueAt("", 0, 6);
            mdl.setValueAt("", 0, 7);
            mdl.setValueAt("", 0, 8);
            mdl.setValueAt("", 0, 9);
            mdl.setValueAt("", 0, 10);
            mdl.setValueAt("", 0, 11);
            
            mdl2.setValueAt("", 0, 0);
            mdl2.setValueAt("", 0, 1);
            mdl2.setValueAt("", 0, 2);
            mdl2.setValueAt("", 0, 3);
            
            mdl3.setValueAt("", 0, 0);
            mdl3.setValueAt("", 0, 1);
            mdl3.setValueAt("", 0, 2);
            mdl3.setValueAt("", 0, 3);
        }
    }

    /**
     * Builds, styles and lays out all components and wires their listeners; called once from the
     * constructor, and every field used by the other methods is null until it runs.
     */
    private void initComponents() {
        pnlCentro = new JPanel();
        btnExibir = new JButton();
        txtBusca = new JTextField();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        jLabel6 = new JLabel();
        jLabel7 = new JLabel();
        txtCategoria = new JTextField();
        txtGrupo = new JTextField();
        txtModalidade = new JTextField();
        txtElemento = new JTextField();
        txtItemDespesa = new JTextField();
        txtUnidade = new JTextField();
        jLabel13 = new JLabel();
        jSeparator2 = new JSeparator();
        jSeparator3 = new JSeparator();
        jScrollPane2 = new JScrollPane();
        tblFicha = new JTable();
        jLabel14 = new JLabel();
        jLabel15 = new JLabel();
        jScrollPane4 = new JScrollPane();
        tblFichaCompra = new JTable();
        jLabel16 = new JLabel();
        jScrollPane5 = new JScrollPane();
        tblFichaRCMS = new JTable();
        btnFechar = new JButton();
        btnImprimir = new JButton();
        jLabel9 = new JLabel();
        txtProjeto = new JTextField();
        txtRecurso = new JTextField();
        txtFuncao = new JTextField();
        jLabel12 = new JLabel();
        txtPrograma = new JTextField();
        txtSubfuncao = new JTextField();
        jLabel11 = new JLabel();
        jLabel10 = new JLabel();
        jLabel17 = new JLabel();
        jLabel8 = new JLabel();
        jLabel1 = new JLabel();

        // The outer panel and pnlCentro are both painted white so the whole area behind the fields
        // has one background.
        setBackground(new Color(255, 255, 255));

        pnlCentro.setBackground(new Color(255, 255, 255));

        btnExibir.setBackground(new Color(218, 74, 56));
        // In these Font calls style 0 is plain and 1 is bold; size 11 is used almost everywhere.
        btnExibir.setFont(new Font("Dialog", 0, 11));
        btnExibir.setMnemonic('F');
        btnExibir.setText("Exibir");
        btnExibir.setMaximumSize(new Dimension(90, 25));
        btnExibir.setMinimumSize(new Dimension(90, 25));
        btnExibir.setPreferredSize(new Dimension(110, 25));
        // Listeners only delegate to the handler methods at the end of the class, which keep the
        // button and keyboard paths on the same code.
        btnExibir.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnExibirActionPerformed(evt);
            }
        });

        txtBusca.setFont(new Font("Dialog", 1, 11));
        // Both key events are handled: keyPressed runs the lookup on Enter and keyReleased
        // consumes that Enter.
        txtBusca.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                txtBuscaKeyPressed(evt);
            }
            @Override
            public void keyReleased(KeyEvent evt) {
                txtBuscaKeyReleased(evt);
            }
        });

        jLabel2.setFont(new Font("Dialog", 0, 11));
        jLabel2.setText("Unidade:");

        jLabel3.setFont(new Font("Dialog", 0, 11));
        jLabel3.setText("Categoria:");

        jLabel4.setFont(new Font("Dialog", 0, 11));
        jLabel4.setText("Grupo:");

        jLabel5.setFont(new Font("Dialog", 0, 11));
        jLabel5.setText("Modalidade:");

        jLabel6.setFont(new Font("Dialog", 0, 11));
        jLabel6.setText("Elemento:");

        jLabel7.setFont(new Font("Dialog", 0, 11));
        jLabel7.setText("Item despesa:");

        // Classification fields are read-only displays written by exibirFicha; the explicit white
        // background keeps them looking like normal fields despite being non-editable.
        txtCategoria.setEditable(false);
        txtCategoria.setBackground(new Color(255, 255, 255));
        txtCategoria.setFont(new Font("Dialog", 0, 11));

        txtGrupo.setEditable(false);
        txtGrupo.setBackground(new Color(255, 255, 255));
        txtGrupo.setFont(new Font("Dialog", 0, 11));

        txtModalidade.setEditable(false);
        txtModalidade.setBackground(new Color(255, 255, 255));
        txtModalidade.setFont(new Font("Dialog", 0, 11));

        txtElemento.setEditable(false);
        txtElemento.setBackground(new Color(255, 255, 255));
        txtElemento.setFont(new Font("Dialog", 0, 11));

        txtItemDespesa.setEditable(false);
        txtItemDespesa.setBackground(new Color(255, 255, 255));
        txtItemDespesa.setFont(new Font("Dialog", 0, 11));

        txtUnidade.setEditable(false);
        txtUnidade.setBackground(new Color(255, 255, 255));
        txtUnidade.setFont(new Font("Dialog", 0, 11));

        jLabel13.setFont(new Font("Dialog", 0, 11));
        jLabel13.setText("Código ficha:");

        tblFicha.setFont(new Font("Dialog", 0, 11));
        // One row of twelve nulls. preencherValoresFicha writes row 0 by column position, so
        // reordering these headers also requires moving the setValueAt indices.
        tblFicha.setModel(new DefaultTableModel(new Object [][] {
            {null, null, null, null, null, null, null, null, null, null, null, null}
        },
        new String [] {
            "Orçada", "Suplementação", "Tr.Int.(+)", "Especial", "Reservado", "Anulado", "Tr.Int.(-)", "Saldo dotação", "Empenhado", "Processado", "Pago", "Saldo"
        }) {
            // Every column is String because values arrive already formatted by
            // Util.parseSqlToBrFloat or as empty strings.
            Class[] types = new Class [] {
                String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class
            };
            // All false, so the model itself refuses edits in any of the twelve columns, on top of
            // the editor removed in the constructor.
            boolean[] canEdit = new boolean [] {
                false, false, false, false, false, false, false, false, false, false, false, false
            };

            @Override
            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        jScrollPane2.setViewportView(tblFicha);

        jLabel14.setFont(new Font("Dialog", 1, 11));
        jLabel14.setText("Posição da ficha na contabilidade:");

        jLabel15.setFont(new Font("Dialog", 1, 11));
        jLabel15.setText("Posição da ficha no compras:");

        tblFichaCompra.setFont(new Font("Dialog", 0, 11));
        // Four-column, single-row model filled by the mdl2 calls; it overrides only the column
        // class.
        tblFichaCompra.setModel(new DefaultTableModel(new Object [][] {
            {null, null, null, null}
        },
        new String [] {
            "Compras em aberto", "Valor empenhado", "Saldo dotação", "Saldo"
        }) {
            Class[] types = new Class [] {
                String.class, String.class, String.class, String.class
            };

            @Override
            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }
        });
        jScrollPane4.setViewportView(tblFichaCompra);

        jLabel16.setFont(new Font("Dialog", 1, 11));
        jLabel16.setText("Posição da ficha no RCMS:");

        tblFichaRCMS.setFont(new Font("Dialog", 0, 11));
        // Same shape as the compras model; filled by the mdl3 calls in preencherValoresFicha.
        tblFichaRCMS.setModel(new DefaultTableModel(new Object [][] {
            {null, null, null, null}
        },
        new String [] {
            "RCMS em aberto", "Valor empenhado", "Saldo dotação", "Saldo"
        }) {
            Class[] types = new Class [] {
                String.class, String.class, String.class, String.class
            };

            @Override
            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }
        });
        jScrollPane5.setViewportView(tblFichaRCMS);

        btnFechar.setBackground(new Color(0, 153, 51));
        btnFechar.setFont(new Font("Dialog", 1, 11));
        btnFechar.setForeground(new Color(255, 255, 255));
        btnFechar.setText("Fechar");
        btnFechar.setMaximumSize(new Dimension(90, 25));
        btnFechar.setMinimumSize(new Dimension(90, 25));
        btnFechar.setPreferredSize(new Dimension(110, 25));
        btnFechar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnFecharActionPerformed(evt);
            }
        });

        btnImprimir.setBackground(new Color(204, 204, 204));
        btnImprimir.setFont(new Font("Dialog", 0, 11));
        btnImprimir.setMnemonic('F');
        btnImprimir.setText("Imprimir");
        btnImprimir.setMaximumSize(new Dimension(90, 25));
        btnImprimir.setMinimumSize(new Dimension(90, 25));
        btnImprimir.setPreferredSize(new Dimension(110, 25));
        btnImprimir.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        // Screen title; the layout gives it a fixed width of 351 and a height of 53.
        jLabel9.setFont(new Font("SansSerif", 0, 24));
        jLabel9.setText("Consulta Ficha de Despesa");

        txtProjeto.setEditable(false);
        txtProjeto.setBackground(new Color(255, 255, 255));
        txtProjeto.setFont(new Font("Dialog", 0, 11));

        txtRecurso.setEditable(false);
        txtRecurso.setBackground(new Color(255, 255, 255));
        // Recurso is the only classification value shown in bold, matching its bold label
        // jLabel17.
        txtRecurso.setFont(new Font("Dialog", 1, 11));

        txtFuncao.setEditable(false);
        txtFuncao.setBackground(new Color(255, 255, 255));
        txtFuncao.setFont(new Font("Dialog", 0, 11));

        jLabel12.setFont(new Font("Dialog", 0, 11));
        jLabel12.setText("Proj. atividade:");

        txtPrograma.setEditable(false);
        txtPrograma.setBackground(new Color(255, 255, 255));
        txtPrograma.setFont(new Font("Dialog", 0, 11));

        txtSubfuncao.setEditable(false);
        txtSubfuncao.setBackground(new Color(255, 255, 255));
        txtSubfuncao.setFont(new Font("Dialog", 0, 11));

        jLabel11.setFont(new Font("Dialog", 0, 11));
        jLabel11.setText("Programa:");

        jLabel10.setFont(new Font("Dialog", 0, 11));
        jLabel10.setText("Sub-função:");

        jLabel17.setFont(new Font("Dialog", 1, 11));
        jLabel17.setText("Recurso:");

        jLabel8.setFont(new Font("Dialog", 0, 11));
        jLabel8.setText("Função:");

        jLabel1.setFont(new Font("Dialog", 0, 9));
        // Legend for the "Tr.Int." abbreviation used in two tblFicha headers.
        jLabel1.setText("Tr.Int.: Transferências Internas");

        GroupLayout pnlCentroLayout = new GroupLayout(pnlCentro);
        pnlCentro.setLayout(pnlCentroLayout);
        // Horizontal layout: a column of labels next to a column of stretching fields, then the
        // contabilidade table with 10-pixel margins, the compras and RCMS tables side by side, the
        // search row and title. The bottom row puts the legend on the left, and an expanding gap
        // pushes Fechar and Imprimir to the right edge.
        pnlCentroLayout.setHorizontalGroup(
            pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCentroLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel3)
                    .add(jLabel4)
                    .add(jLabel5)
                    .add(jLabel6)
                    .add(jLabel7)
                    .add(jLabel2)
                    .add(jLabel8)
                    .add(jLabel10)
                    .add(jLabel11)
                    .add(jLabel12)
                    .add(jLabel17))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(txtUnidade)
                    .add(txtCategoria)
                    .add(txtGrupo)
                    .add(txtModalidade)
                    .add(txtElemento)
                    .add(txtItemDespesa)
                    .add(txtFuncao)
                    .add(txtSubfuncao)
                    .add(txtPrograma)
                    .add(txtProjeto)
                    .add(txtRecurso))
                .addContainerGap())
            .add(pnlCentroLayout.createSequentialGroup()
                .add(10, 10, 10)
                .add(jScrollPane2, GroupLayout.DEFAULT_SIZE, 888, Short.MAX_VALUE)
                .add(10, 10, 10))
            .add(jSeparator2)
            .add(jSeparator3)
            .add(GroupLayout.TRAILING, pnlCentroLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel1)
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(btnFechar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnImprimir, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
            .add(pnlCentroLayout.createSequentialGroup()
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCentroLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel15)
                            .add(jScrollPane4, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel16)
                            .add(jScrollPane5, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)))
                    .add(pnlCentroLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(jLabel13)
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(txtBusca, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(btnExibir, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))
                    .add(pnlCentroLayout.createSequentialGroup()
                        .add(10, 10, 10)
                        .add(jLabel14))
                    .add(pnlCentroLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(jLabel9, GroupLayout.PREFERRED_SIZE, 351, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        // Vertical layout runs title, search row, separator, the eleven label and field rows,
        // separator, the contabilidade table at a fixed 55, then the compras and RCMS pair. That
        // pair is the only part that grows with the panel, starting at 104, and the buttons and
        // legend sit below it.
        pnlCentroLayout.setVerticalGroup(
            pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCentroLayout.createSequentialGroup()
                .add(jLabel9, GroupLayout.PREFERRED_SIZE, 53, GroupLayout.PREFERRED_SIZE)
                .add(1, 1, 1)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel13)
                    .add(txtBusca, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                    .add(btnExibir, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jSeparator2, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel2)
                    .add(txtUnidade, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel3, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                    .add(txtCategoria, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel4, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                    .add(txtGrupo, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel5, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                    .add(txtModalidade, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel6, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                    .add(txtElemento, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel7, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                    .add(txtItemDespesa, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel8, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                    .add(txtFuncao, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtSubfuncao, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel10, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtPrograma, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel11, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtProjeto, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel12, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel17, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                    .add(txtRecurso, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel14, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jScrollPane2, GroupLayout.PREFERRED_SIZE, 55, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel16, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel15, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jScrollPane4, GroupLayout.DEFAULT_SIZE, 104, Short.MAX_VALUE)
                    .add(jScrollPane5, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                        .add(btnFechar, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                        .add(btnImprimir, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
                    .add(GroupLayout.TRAILING, jLabel1))
                .addContainerGap())
        );

        // The panel's own layout only makes pnlCentro fill it in both directions.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCentro, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCentro, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
    }

    private void txtBuscaKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtBuscaKeyPressed
        // For Enter, getKeyChar returns '\n', whose value equals VK_ENTER (10), so this comparison
        // detects the Enter key.
        if (evt.getKeyChar() == KeyEvent.VK_ENTER) {
            exibirFicha();
        }
    }//GEN-LAST:event_txtBuscaKeyPressed

    private void txtBuscaKeyReleased(KeyEvent evt) {//GEN-FIRST:event_txtBuscaKeyReleased
        // Enter runs the lookup only in keyPressed; its release is consumed here.
        if (evt.getKeyChar() == KeyEvent.VK_ENTER) {
            evt.consume();
        }
    }//GEN-LAST:event_txtBuscaKeyReleased

    /**
     * Exibir and Enter both end in exibirFicha, so a change to the lookup covers both triggers.
     */
    private void btnExibirActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnExibirActionPerformed
        exibirFicha();
    }//GEN-LAST:event_btnExibirActionPerformed

    /**
     * Same path as F12, except that eventoF12 first checks that this button is enabled.
     */
    private void btnFecharActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnFecharActionPerformed
        fechar(); 
    }//GEN-LAST:event_btnFecharActionPerformed

    /**
     * Only delegates; see imprimir for which ficha code gets printed.
     */
    private void btnImprimirActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnImprimirActionPerformed
        imprimir();
    }//GEN-LAST:event_btnImprimirActionPerformed
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btnExibir;
    private JButton btnFechar;
    private JButton btnImprimir;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane4;
    private JScrollPane jScrollPane5;
    private JSeparator jSeparator2;
    private JSeparator jSeparator3;
    private JPanel pnlCentro;
    /**
     * Model holds exactly one row, written only by preencherValoresFicha.
     */
    private JTable tblFicha;
    /**
     * Single-row compras position, written only by preencherValoresFicha.
     */
    private JTable tblFichaCompra;
    /**
     * Single-row RCMS position, written only by preencherValoresFicha.
     */
    private JTable tblFichaRCMS;
    /**
     * Only editable input on the panel; read separately by exibirFicha and imprimir each time they
     * run.
     */
    private JTextField txtBusca;
    private JTextField txtCategoria;
    private JTextField txtElemento;
    private JTextField txtFuncao;
    private JTextField txtGrupo;
    private JTextField txtItemDespesa;
    private JTextField txtModalidade;
    private JTextField txtPrograma;
    private JTextField txtProjeto;
    private JTextField txtRecurso;
    private JTextField txtSubfuncao;
    private JTextField txtUnidade;
    // End of variables declaration//GEN-END:variables
}
