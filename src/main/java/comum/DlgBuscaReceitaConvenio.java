/*
 * A modal Swing dialog that lists either revenue postings (tipo 1) or payments grouped by
 * commitment (tipo 2) for one agreement and organ, and hands the row the user picks to a Callback.
 * The constructor builds the components, sets up the columns and starts a background query. The
 * query fills the table model and the chavesItens list in the same order, so a selected row index
 * maps straight to its Receita. OK or F5 delivers the selected Receita, or null if no row is
 * selected, and closing without a choice delivers null. setBusca instead runs the query on the
 * calling thread and picks or closes on its own when there are zero or one results.
 */
package comum;

import componente.EddyConnection;
import componente.Util;

import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.event.ActionEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class DlgBuscaReceitaConvenio extends componente.HotkeyDialog
{

    /**
     * Receives the chosen Receita, or null when the dialog ends without a choice.
     */
    private Callback callback;
    /**
     * Set once a result has been passed to the callback, so the window-closed handler does not
     * send a second, null result.
     */
    private boolean ok = false;
    private EddyTableModel dadosMaterial = new EddyTableModel();
    protected String id_orgao;
    protected EddyConnection transacao;
    /**
     * Holds one Receita per table row, in row order, so a row index reads its entry directly. It
     * is also the lock that keeps two query runs from filling the table at the same time.
     */
    private ArrayList chavesItens = new ArrayList(50);

    private String id_convenio;
    private int id_exercicio;
    /**
     * 1 selects the revenue query and 2 selects the payment query. 2 also changes the header text.
     */
    private int tipo;

    /**
     * Raw values of one listed row. For tipo 2, tipo is null and id_lancto holds the payment id.
     */
    public class Receita
    {

        public String tipo;
        public int id_lancto;
        public Date data;
        public double valor;
    }

    /**
     * Implemented by the caller to receive the outcome. acao is called with null when nothing is
     * chosen or the dialog closes empty.
     */
    public static abstract class Callback
    {

        public abstract void acao(Receita re);

    }

    private void fechar()
    {
        dispose();
    }

    /**
     * The columns must be added before the model is set on the table, so the column model has
     * three entries for the width loop below.
     */
    private void iniciarTabela()
    {

        EddyTableModel.Column c;

        c = new EddyTableModel.Column();
        c.setColumn("ID");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        dadosMaterial.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Data");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        dadosMaterial.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Valor");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.VARCHAR);
        dadosMaterial.addColumn(c);

        tblPrincipal.setModel(dadosMaterial);

        // Tamanho Colunas
        int[] tamanhoColunas =
        {
            // 0   1    2
            320, 320, 320
        };

        // The loop runs over the table's columns and reads tamanhoColunas by the same index, so
        // any new column also needs a width entry here.
        for (int i = 0; i < tblPrincipal.getColumnModel().getColumnCount(); i++)
        {
            tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblPrincipal.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }

    }

    /**
     * Cleared when an automatic search already picked a result or found nothing, so a later
     * setVisible(true) shows nothing.
     */
    private boolean exibir = true;

    /**
     * Runs the query on the caller's thread in pick-first-and-close mode. One result goes to the
     * callback and zero results close the dialog, both before this returns. With more results, a
     * normal background search is started.
     */
    public void setBusca(String busca)
    {
        buscar(true);
    }

    @Override
    public void setVisible(boolean visivel)
    {
        // Only show requests are passed on, and only while exibir is still true. The dialog is
        // closed through dispose instead.
        if (visivel && exibir)
        {
            super.setVisible(true);
        }
    }

    public DlgBuscaReceitaConvenio(EddyConnection transacao, String id_orgao, Callback callback, String id_convenio, int id_exercicio, int tipo)
    {
        this(null, transacao, id_orgao, callback, id_convenio, id_exercicio, tipo);

    }

    /**
     * initComponents must run before iniciarTabela because it creates tblPrincipal. The filters
     * and callback are assigned before buscar because the query reads them.
     */
    public DlgBuscaReceitaConvenio(java.awt.Frame parent, EddyConnection transacao, String id_orgao, Callback callback, String id_convenio, int id_exercicio, int tipo)
    {
        super(parent, true);
        this.id_orgao = id_orgao;
        this.transacao = transacao;
        initComponents();
        setSize(600, 400);
        this.callback = callback;
        this.id_convenio = id_convenio;
        this.id_exercicio = id_exercicio;
        this.tipo = tipo;
        if (this.tipo == 2)
        {
            lblTexto.setText("Busca de empenhos");
        }

        super.centralizar();

        iniciarTabela();

        buscar();

        pbProgresso.setVisible(false);
    }

    /**
     * Subclass hook, called for each row after its Receita is built and before the insert event
     * fires, so extra cells can be filled.
     */
    protected void aposLinhaSerInserida(EddyTableModel.Row linha, Receita receita)
    {
    }

    private Thread thread = null;

    private void buscar()
    {
        buscar(false);
    }

    /**
     * Builds the SQL for the current tipo, cancels any running search and then runs the new one,
     * either inline or on a new thread.
     */
    private void buscar(boolean selecionarPrimeiroEFechar)
    {
        String sql = "";

        if (tipo == 1)
        {

            // Selects REO postings for the agreement and organ in exercises up to id_exercicio. To
            // each value it adds the sum of ROA postings on the same ficha, organ, exercise and
            // agreement whose reference date equals the posting date and whose annulled-posting id
            // and type either match this posting or are both null. coalesce makes the added sum
            // zero when no such posting exists.
            sql = ""
                    + "SELECT L.TIPO, L.ID_LANCTO, L.DATA, L.VALOR + coalesce((select sum(la.VALOR) \n"
                    + "from CONTABIL_LANCTO_RECEITA la\n"
                    + "where la.TIPO = 'ROA' \n"
                    + "and la.ID_FICHA = l.ID_FICHA and la.ID_ORGAO = l.ID_ORGAO \n"
                    + "and la.ID_EXERCICIO = l.ID_EXERCICIO and l.ID_CONVENIO = la.ID_CONVENIO \n"
                    + "and la.DT_REFERENCIA = l.DATA\n"
                    + "and IsNull(la.ID_LANCTO_ANULADO,-1) = \n"
                    + "   case \n"
                    + "	when (la.ID_LANCTO_ANULADO is not null or la.ID_LANCTO_ANULADO <> '') \n"
                    + "          then l.id_lancto\n"
                    + "	when la.ID_LANCTO_ANULADO is null   \n"
                    + "          then -1 \n"
                    + "   end\n"
                    + "and Isnull(la.TIPO_LANCTO_ANULADO,'xxx') = \n"
                    + "   case \n"
                    + "       when (la.TIPO_LANCTO_ANULADO is not null or la.TIPO_LANCTO_ANULADO > 0) \n"
                    + "          then l.tipo\n"
                    + "       when la.TIPO_LANCTO_ANULADO is null \n"
                    + "          then 'xxx'\n"
                    + "   end)\n"
                    + ", 0) AS VALOR, \n"
                    + "E.ID_EMPENHO, E.NUMERO \n"
                    + "FROM CONTABIL_LANCTO_RECEITA L \n"
                    + "LEFT JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO \n"
                    + "WHERE l.TIPO = 'REO' \n"
                    + "and l.ID_CONVENIO = " + Util.quotarStr(id_convenio) + "\n"
                    + "AND L.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                    + "AND l.ID_EXERCICIO <= " + id_exercicio;
            // Newest postings come first, so the first row is the most recent.
            sql += "\nORDER BY l.DATA DESC";

        }
        else if (tipo == 2)
        {

            // Lists non-annulled payments on commitments of the four expense types for the
            // agreement and organ, with exercise up to id_exercicio and payment year up to one
            // less than id_exercicio. VALOR is the total of the commitment's payments flagged N
            // plus those flagged S, so every payment row of a commitment carries the same total,
            // and the loop keeps one row per commitment.
            sql = ""
                    + "SELECT  '' as tipo, p.ID_PAGTO as id, p.DATA, coalesce((select sum(pa.VALOR) from CONTABIL_PAGAMENTO pa \n"
                    + "\n"
                    + "where pa.ANULACAO = 'N' and pa.ID_REGEMPENHO = e.ID_REGEMPENHO), 0) + \n"
                    + "coalesce((select sum(pa.VALOR)            \n"
                    + "from CONTABIL_PAGAMENTO pa            \n"
                    + "where pa.ANULACAO = 'S'            \n"
                    + "and pa.ID_REGEMPENHO = e.ID_REGEMPENHO), 0) AS VALOR, \n"
                    + "e.ID_EMPENHO, e.NUMERO\n"
                    + "FROM CONTABIL_PAGAMENTO p\n"
                    + "join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = p.ID_REGEMPENHO\n"
                    + "WHERE e.TIPO_DESPESA in ('EMO', 'EMR','SER', 'SEO') \n"
                    + "and p.ANULACAO = 'N' \n"
                    + "and E.ID_CONVENIO =  " + Util.quotarStr(id_convenio) + "\n"
                    + "AND E.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                    + "AND E.ID_EXERCICIO <= " + id_exercicio + "\n"
                    + "AND EXTRACT(YEAR FROM P.DATA) <= " + (id_exercicio - 1) + "\n"
                    + "ORDER BY E.DATA, e.ID_EMPENHO, e.NUMERO DESC";

        }

        // The overridden interrupt below only raises a flag, so the old run stops at its next row
        // check. The new run waits on the chavesItens lock until the old one leaves its block.
        if (thread != null)
        {
            thread.interrupt();
            thread = null;
        }

        final String sqlExecutar = sql;
        final boolean selecionarPrimeiroEFecharFinal = selecionarPrimeiroEFechar;
        thread = new Thread()
        {
            // volatile so a flag set from the UI thread is seen by the worker's loop.
            private volatile boolean interrompido = false;

            public void interrupt()
            {
                interrompido = true;
            }

            public void run()
            {
                // Serializes runs so clearing and filling from two searches never interleave in
                // the model or the list.
                synchronized (chavesItens)
                {

                dadosMaterial.clearRows(true);
                // The model and the list are cleared together to keep row indexes and list indexes
                // aligned.
                chavesItens.clear();
                ResultSet qry = null;
                pbProgresso.setVisible(true);
                try
                {
                    qry = transacao.createEddyStatement().executeQuery(sqlExecutar);
                    int idx = 0;
                    // Only its keys are used, as a set of commitments already shown. The values
                    // stay null.
                    Map<String, Object> mapaExportado = new LinkedHashMap();
                    while (!interrompido && qry.next())
                    {
                        // In pick-first mode, reaching a second kept row proves there is more than
                        // one result. The search restarts as a normal background search and this
                        // run returns, and the finally block still closes the statement.
                        if (selecionarPrimeiroEFecharFinal && idx > 0)
                        {
                            buscar(false);

                            return;
                        }
                        // For tipo 2 the de-duplication key is id_empenho and numero joined as
                        // text with a separator, e.g. 12 and 3 give the key "12/3".
                        // Only the first payment row per key is kept.
                        String vl = "" + qry.getString("id_empenho") + "/" + qry.getString("numero");
                        if (tipo == 2 && mapaExportado.containsKey(vl))
                        {
                            continue;
                        }
                        if (tipo == 2)
                        {
                            mapaExportado.put(vl, null);
                        }
                        EddyTableModel.Row r = dadosMaterial.addRow(false);
                        // Column 0 shows the posting or payment id. Date and value are formatted
                        // for display, while the Receita keeps the raw Date and double.
                        r.setCellData(0, qry.getInt(2));
                        r.setCellData(1, Util.parseSqlToBrDate(qry.getDate(3)));
                        r.setCellData(2, Util.parseSqlToBrFloat(qry.getDouble(4)));
                        Receita re = new Receita();
                        re.tipo = qry.getString(1);
                        // The tipo 2 query selects '' as its tipo, which is stored as null.
                        if (re.tipo.isEmpty())
                        {
                            re.tipo = null;
                        }
                        re.id_lancto = qry.getInt(2);
                        re.data = qry.getDate(3);
                        re.valor = qry.getDouble(4);
                        chavesItens.add(re);
                        // Called before the insert event so any cells the hook fills appear with
                        // the row.
                        aposLinhaSerInserida(r, re);

                        // The post-increment fires the event for the range idx..idx and then
                        // advances. The first row fires (0, 0) and leaves idx at 1.
                        dadosMaterial.fireTableRowsInserted(idx, idx++);
                    }

                    // Exactly one result: it is delivered, ok blocks the later null, and exibir
                    // keeps the dialog hidden before dispose.
                    if (selecionarPrimeiroEFecharFinal && chavesItens.size() == 1)
                    {
                        exibir = false;
                        callback.acao((Receita) chavesItens.get(0));
                        ok = true;
                        fechar();
                    }

                    // No result: the dialog closes unseen, and ok stays false.
                    if (selecionarPrimeiroEFecharFinal && chavesItens.size() < 1)
                    {
                        exibir = false;
                        fechar();
                    }

                    // Only a run that was not superseded hides the bar and clears the thread
                    // field. A cancelled run leaves both to its replacement.
                    if (!interrompido)
                    {
                        pbProgresso.setVisible(false);
                        thread = null;
                    }

                }
                catch (Exception e)
                {
                    // Checked failures are wrapped. In background mode this ends the worker
                    // thread, and in pick-first mode it reaches the caller of setBusca.
                    throw new RuntimeException(e);
                }
                finally
                {
                    try
                    {
                        if (qry != null)
                        {
                            // Closing the statement also releases the result set it produced.
                            qry.getStatement().close();
                        }
                    }
                    catch (SQLException ex)
                    {
                        ex.printStackTrace();
                    }
                }
                }
            }
        };

        // In pick-first mode run is called directly, so the outcome is settled before setBusca
        // returns. Otherwise start runs it on its own thread.
        if (selecionarPrimeiroEFechar)
        {
            thread.run();
        }
        else
        {
            thread.start();
        }
    }

    /**
     * Makes F5 do the same as the OK button, whose label reads F5 - Ok.
     */
    protected void eventoF5()
    {
        btnOkActionPerformed(null);
    }

    /**
     * Builds a header with the title label, the subclass panel pnlExtra and an icon, the table in
     * the center, and the progress bar with the OK button at the bottom.
     */
    private void initComponents()
    {
        jPanel1 = new JPanel();
        pnlCentro = new JPanel();
        pnlCorpo = new JPanel();
        jSeparator1 = new JSeparator();
        jScrollPane1 = new JScrollPane();
        tblPrincipal = new JTable();
        pnlBaixo = new JPanel();
        btnOk = new JButton();
        jSeparator3 = new JSeparator();
        pbProgresso = new JProgressBar();
        jPanel2 = new JPanel();
        lblTexto = new JLabel();
        jLabel6 = new JLabel();
        pnlExtra = new JPanel();

        // DISPOSE_ON_CLOSE makes a window-close lead to windowClosed, which reports null when no
        // choice was made.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Busca");
        addWindowListener(new java.awt.event.WindowAdapter()
        {
            public void windowActivated(java.awt.event.WindowEvent evt)
            {
                formWindowActivated(evt);
            }

            public void windowClosed(java.awt.event.WindowEvent evt)
            {
                formWindowClosed(evt);
            }
        });
        addComponentListener(new java.awt.event.ComponentAdapter()
        {
            public void componentShown(java.awt.event.ComponentEvent evt)
            {
                formComponentShown(evt);
            }
        });
        addFocusListener(new java.awt.event.FocusAdapter()
        {
            public void focusGained(java.awt.event.FocusEvent evt)
            {
                formFocusGained(evt);
            }
        });
        jPanel1.addComponentListener(new java.awt.event.ComponentAdapter()
        {
            public void componentShown(java.awt.event.ComponentEvent evt)
            {
                jPanel1ComponentShown(evt);
            }
        });

        jPanel1.setLayout(new java.awt.BorderLayout());

        pnlCentro.setBackground(new java.awt.Color(255, 255, 255));
        pnlCentro.setLayout(new java.awt.BorderLayout());

        pnlCorpo.setBackground(new java.awt.Color(250, 250, 250));

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        tblPrincipal.setFont(new java.awt.Font("Dialog", 0, 11));
        // An empty placeholder model, replaced by iniciarTabela with the real three columns.
        tblPrincipal.setModel(new DefaultTableModel(
            new Object [][]
            {

            },
            new String []
            {

            }
        ));
        jScrollPane1.setViewportView(tblPrincipal);

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jSeparator1, GroupLayout.DEFAULT_SIZE, 521, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 497, Short.MAX_VALUE)
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
                .addContainerGap())
        );

        pnlCentro.add(pnlCorpo, java.awt.BorderLayout.CENTER);

        jPanel1.add(pnlCentro, java.awt.BorderLayout.CENTER);

        pnlBaixo.setBackground(new java.awt.Color(237, 237, 237));

        btnOk.setBackground(new java.awt.Color(250, 250, 250));
        btnOk.setFont(new java.awt.Font("Dialog", 0, 11));
        btnOk.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/action_check.png"))); // NOI18N
        btnOk.setMnemonic('O');
        btnOk.setText("F5 - Ok");
        btnOk.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnOkActionPerformed(evt);
            }
        });

        jSeparator3.setForeground(new java.awt.Color(183, 206, 228));

        // Indeterminate because the row count is not known while a query runs. The bar stays
        // hidden until a search begins.
        pbProgresso.setIndeterminate(true);
        pbProgresso.setVisible(false);

        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pbProgresso, GroupLayout.DEFAULT_SIZE, 396, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnOk, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
            .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 521, Short.MAX_VALUE)
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, pnlBaixoLayout.createSequentialGroup()
                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(btnOk)
                    .add(pbProgresso, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        jPanel1.add(pnlBaixo, java.awt.BorderLayout.PAGE_END);

        jPanel2.setBackground(new java.awt.Color(255, 255, 255));
        jPanel2.setPreferredSize(new java.awt.Dimension(100, 65));

        lblTexto.setFont(new java.awt.Font("Dialog", 1, 14));
        lblTexto.setText("Busca de receitas");

        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/eddydata/img/lupa_47.png"))); // NOI18N

        pnlExtra.setOpaque(false);
        pnlExtra.setLayout(new java.awt.BorderLayout());

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(lblTexto)
                    .add(pnlExtra, GroupLayout.DEFAULT_SIZE, 438, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel6, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jLabel6, GroupLayout.DEFAULT_SIZE, 65, Short.MAX_VALUE)
            .add(jPanel2Layout.createSequentialGroup()
                .add(23, 23, 23)
                .add(lblTexto)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlExtra, GroupLayout.DEFAULT_SIZE, 15, Short.MAX_VALUE)
                .add(2, 2, 2))
        );

        jPanel1.add(jPanel2, java.awt.BorderLayout.NORTH);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        pack();
    }

    private void formComponentShown(java.awt.event.ComponentEvent evt)
    {

    }

    private void jPanel1ComponentShown(java.awt.event.ComponentEvent evt)
    {

    }

    private void formFocusGained(java.awt.event.FocusEvent evt)
    {

    }

    /**
     * Runs once the window has been disposed, whether by OK, by an automatic pick or by the close
     * box.
     */
    private void formWindowClosed(java.awt.event.WindowEvent evt)
    {

        // Reports null only when no result was delivered, so a selection made through OK or an
        // automatic pick is not followed by a null.
        if (callback != null && !ok)
        {
            callback.acao(null);
        }

        // Cancels a search still in progress so it stops filling the table of a closed dialog.
        if (thread != null)
        {
            thread.interrupt();
            thread = null;
        }

    }

    private void formWindowActivated(java.awt.event.WindowEvent evt)
    {

    }

    /**
     * The selected row index reads chavesItens directly, which relies on the list and the rows
     * sharing their order. With no selection, null is passed.
     */
    private void btnOkActionPerformed(ActionEvent evt)
    {
        if (callback != null)
        {
            if (tblPrincipal.getSelectedRow() != -1)
            {
                callback.acao((Receita) chavesItens.get(tblPrincipal.getSelectedRow()));
            }
            else
            {
                callback.acao(null);
            }
        }
        // ok is set even without a callback, so the close that follows sends nothing more.
        ok = true;

        // Stops a search still running before the dialog is disposed.
        if (thread != null)
        {
            thread.interrupt();
            thread = null;
        }

        fechar();
    }

    private JButton btnOk;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JLabel lblTexto;
    private JProgressBar pbProgresso;
    /**
     * Protected so subclasses can add controls to the bottom bar.
     */
    protected JPanel pnlBaixo;
    private JPanel pnlCentro;
    private JPanel pnlCorpo;
    /**
     * Protected, sits under the title label in the header so subclasses can add filter controls
     * there.
     */
    protected JPanel pnlExtra;
    private JTable tblPrincipal;
    
}
