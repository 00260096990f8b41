/*
 * Shows, in a modal dialog with two tabs, the items of one bidding process and the suppliers
 * taking part in it. The full constructor builds the Swing components, sizes and centres the
 * window and stores the identifiers. Then, for each tab, it first defines the table model's
 * columns and then fills the model from the database. Both fill methods follow the same rules:
 * they clear their model, stop early when id_licitacao has fewer than 8 characters, take the year
 * from characters 4 to 7 of id_licitacao, and bind all four keys as query parameters. Every way of
 * closing the dialog ends in dispose.
 */
package comum.cadastro;

import componente.Acesso;
import componente.HotkeyDialog;
import componente.Util;

import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;
import eddydata.modelo.tabela.EddyTableModel.Column;
import eddydata.modelo.tabela.EddyTableModel.Row;

import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JLabel;

/**
 *
 * Dialog para mostrar os itens da licitação e a lista de participantes de um convênio
 */
@SuppressWarnings("serial")
public class DlgConvenioMemorial extends HotkeyDialog {

    /**
     * Both default to empty strings; the fill methods treat an id_licitacao shorter than 8
     * characters as no process and leave their tables empty.
     */
    private String id_orgao = "", id_licitacao = "";
    private String id_modalidade;
    private int id_exercicio;
    /**
     * Source of the database connections; each fill method asks it for a new transaction of its
     * own.
     */
    private Acesso acesso;

    /**
     * Model behind tblLicitacao; it is created in iniciarLicitacao, so preencherTabela must only
     * run after that method.
     */
    private EddyTableModel mdlLicitacao;
    /**
     * Model behind tblForne; it is created in iniciarParticipante, which preencherParticipante
     * depends on.
     */
    private EddyTableModel mdlParticipa;

    /**
     * Plain constructor used by the full constructor below; on its own it builds no components and
     * loads no data.
     */
    public DlgConvenioMemorial(Frame parent, boolean modal) {
        super(parent, modal);
    }

    /**
     * Opens the memorial for one process, identified by process id, organ, modality and year; all
     * data is loaded inside this constructor.
     */
    public DlgConvenioMemorial(Acesso acesso,
                               String id_licitacao,
                               String id_orgao,
                               String id_modalidade,
                               int id_exercicio) {

        // No parent frame, and modal set to true.
        this(null, true);

        initComponents();
        // Must follow initComponents, whose pack() sets a packed size; centralizar_form then
        // replaces it with the fixed 650 x 572.
        centralizar_form();
        
        // The fields are assigned before the calls below because both fill methods read them.
        this.acesso = acesso;

        this.id_licitacao = id_licitacao;
        this.id_orgao = id_orgao;
        this.id_modalidade = id_modalidade;
        this.id_exercicio = id_exercicio;

        iniciarLicitacao();
        // Argument 0 orders the items by ORDEM; any other value orders them by DESCRICAO.
        preencherTabela(0);
        // Each model is created before its fill method runs, because the fill method starts by
        // clearing that model.
        iniciarParticipante();
        preencherParticipante();
    }

    private void fechar() {
        this.dispose();
    }


    /**
     * Fixes the size at 650 x 572 and centres the window on the screen. On a 1366 x 768 screen, x
     * = (1366 - 650) / 2 = 358 and y = (768 - 572) / 2 = 98. A screen smaller than the window
     * gives negative coordinates.
     */
    public void centralizar_form (){
        setSize(650,572);
        Dimension screenSize = getToolkit().getScreenSize();
        int x = (int)(screenSize.getWidth() - this.getSize().getWidth()) / 2;
        int y = (int)(screenSize.getHeight() - this.getSize().getHeight()) / 2;
        this.setLocation (x,y);
    }

    /**
     * Defines seven columns on a new model and attaches it to tblLicitacao; the column order here
     * is the index order that preencherTabela uses in setCellData.
     */
    private void iniciarLicitacao() {
        mdlLicitacao = new EddyTableModel();
        tblLicitacao.setFont(new java.awt.Font("Dialog", 0, 11));

        Column c = new Column();
        c.setColumn("Cód. material");
        c.setAlign(JLabel.LEFT);
        c.setDataType(java.sql.Types.VARCHAR); //character
        mdlLicitacao.addColumn(c);
        c = new Column();
        c.setColumn("Material");
        c.setAlign(JLabel.LEFT);
        c.setDataType(java.sql.Types.VARCHAR); //character
        mdlLicitacao.addColumn(c);

        c = new Column();
        c.setColumn("Quantidade");
        c.setAlign(JLabel.LEFT);
        c.setDataType(java.sql.Types.VARCHAR); //character
        mdlLicitacao.addColumn(c);

        c = new Column();
        c.setColumn("Unidade");
        c.setAlign(JLabel.LEFT);
        c.setDataType(java.sql.Types.VARCHAR); //character
        mdlLicitacao.addColumn(c);

        c = new Column();
        // Reduction and reference are DOUBLE columns aligned right; they are filled only when the
        // modality is 7.
        c.setColumn("Redução");
        c.setAlign(JLabel.RIGHT);
        c.setDataType(java.sql.Types.DOUBLE); //double
        mdlLicitacao.addColumn(c);

        c = new Column();
        c.setColumn("Tipo");
        c.setAlign(JLabel.LEFT);
        c.setDataType(java.sql.Types.VARCHAR); //character
        mdlLicitacao.addColumn(c);

        c = new Column();
        c.setColumn("Referência");
        c.setAlign(JLabel.RIGHT);
        c.setDataType(java.sql.Types.DOUBLE); //double
        mdlLicitacao.addColumn(c);

        // The model must be set before the width loop, which reads the column count from the
        // table's column model.
        tblLicitacao.setModel(mdlLicitacao);

        // One width per column, in model order; the array length must match the seven columns or
        // the loop below throws ArrayIndexOutOfBoundsException.
        int[] tamanhoColunas = {15, 220, 10, 5, 90, 90, 90};

        for (int i = 0; i < tblLicitacao.getColumnModel().getColumnCount(); i++) {
            tblLicitacao.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblLicitacao.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }

    }

    /**
     * Reloads the item rows for the stored process. The ordering argument only chooses which of
     * two fixed column names is appended after ORDER BY.
     */
    private void preencherTabela(int ordering) {

        // Rows are cleared first, so an early return below leaves an empty table rather than stale
        // items.
        mdlLicitacao.clearRows();

        // Guards the substring(4, 8) below, which needs at least 8 characters.
        if (id_licitacao.length() < 8)
            return;

        String sql = "select PI.ID_MATERIAL, PI.DESCRICAO, PI.ID_PROCESSO_ITEM, PI.QUANTIDADE, PI.REDUCAO, "
                + "PI.CRITERIO, PI.REFERENCIA, PI.UNIDADE \n"
                + "from LICITACAO_PROCESSO_ITEM PI\n"
                + "where PI.ID_PROCESSO = ? and \n"
                + "PI.ID_MODALIDADE = ?\n"
                + " and PI.ID_ORGAO = ?\n"
                + " and PI.ID_EXERCICIO = ?\n"
                + "order by ";

        if (ordering == 0) {
            sql += "ORDEM";
        } else {
            sql += "DESCRICAO";
        }

        try {
            // Opens a new transaction from acesso for this query alone; the statement is closed
            // after the loop.
            java.sql.PreparedStatement ps = acesso.novaTransacao().prepareStatement(sql);
            ps.setString(1, id_licitacao);
            // id_modalidade must be numeric text, or Integer.parseInt throws
            // NumberFormatException, which the SQLException handler below does not catch.
            ps.setInt(2, Integer.parseInt(id_modalidade));
            ps.setString(3, id_orgao);
            // The year comes from characters 4 to 7 of the process id: for an id such as
            // "00072019", substring(4, 8) yields "2019", which is bound as the integer 2019.
            ps.setInt(4, Integer.parseInt(id_licitacao.substring(4, 8)));
            java.sql.ResultSet rs = ps.executeQuery();

            Row r;
            String current_material;
            int i = 0;

            while (rs.next()) {


                r = mdlLicitacao.addRow();

                // A null material code shows as an empty cell and is never passed to the mask.
                if (rs.getObject(1) != null) {
                    // Util.mascarar formats the code with the pattern ###.####.
                    current_material = Util.mascarar("###.####", rs.getString(1));
                } else {
                    current_material = "";
                }

                r.setCellData(0, current_material);
                r.setCellData(1, rs.getString(2));

                // The quantity is read from result column 4 and passed to Util.parseSqlToBrFloat;
                // rs.getDouble returns 0 for SQL NULL, so a missing quantity is passed as 0.
                r.setCellData(2, Util.parseSqlToBrFloat(rs.getDouble(4)));
                r.setCellData(3, rs.getString(8));//unidade

                // Only modality "7" fills reduction, criterion and reference; for every other
                // modality columns 4 to 6 stay empty. The comparison is on the string, so a value
                // such as "07" does not match.
                if (id_modalidade.equals("7")) {
                    r.setCellData(4, Util.parseSqlToBrFloat(rs.getDouble(5))); //redução

                    // Criterion codes: 0 and -1 give unit price with absolute reduction, 1 total
                    // price with absolute, 2 unit price with percentage, 3 total price with
                    // percentage. Any other code leaves the Tipo cell empty, and a NULL criterion
                    // reads as 0 through getInt.
                    if (rs.getInt(6) == 0 || rs.getInt(6) == -1) {
                        r.setCellData(5, "Pço Unit / Red Absoluta");
                    } else {
                        if (rs.getInt(6) == 1) {
                            r.setCellData(5, "Pço Total / Red Absoluta");
                        } else {
                            if (rs.getInt(6) == 2) {
                                r.setCellData(5, "Pço Unit / Red Porcentagem");
                            } else {
                                if (rs.getInt(6) == 3) {
                                    r.setCellData(5, "Pço Total / Red Porcentagem");
                                }
                            }
                        }
                    }

                    r.setCellData(6, Util.parseSqlToBrFloat(rs.getDouble(7))); //referencia

                }


            }
            // Closing the statement also closes its result set under the JDBC rules.
            rs.getStatement().close();

            // Notifies tblLicitacao that the rows changed so it repaints them.
            mdlLicitacao.fireTableDataChanged();

        } catch (java.sql.SQLException ex) {
            // SQL failures are rethrown unchecked; thrown from the constructor, they stop the
            // dialog from being built.
            throw new RuntimeException(ex);
        }

    }

    /**
     * Follows the same pattern as iniciarLicitacao, with three text columns: code, company name
     * and CPF/CNPJ.
     */
    private void iniciarParticipante() {
        mdlParticipa = new EddyTableModel();
        tblForne.setFont(new java.awt.Font("Dialog", 0, 11));


        Column c = new Column();
        c.setColumn("Cód.");
        c.setAlign(JLabel.LEFT);
        c.setDataType(java.sql.Types.VARCHAR); //character
        mdlParticipa.addColumn(c);

        c = new Column();
        c.setColumn("Razão Social");
        c.setAlign(JLabel.LEFT);
        c.setDataType(java.sql.Types.VARCHAR); //character
        mdlParticipa.addColumn(c);

        c = new Column();
        c.setColumn("CPF/CNPJ");
        c.setAlign(JLabel.LEFT);
        c.setDataType(java.sql.Types.VARCHAR); //character
        mdlParticipa.addColumn(c);


        tblForne.setModel(mdlParticipa);

        // One width per column of mdlParticipa; it must gain an entry for any column added above.
        int[] tamanhoColunas = {15, 220, 90};

        for (int i = 0; i < tblForne.getColumnModel().getColumnCount(); i++) {
            tblForne.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblForne.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }

    }

    /**
     * Reloads the supplier list for the stored process, using the same four keys and the same
     * length guard as preencherTabela.
     */
    private void preencherParticipante() {

        mdlParticipa.clearRows();

        if (id_licitacao.length() < 8)
            return;


        // Joins each proponent to its supplier on both supplier id and organ, so a proponent with
        // no matching supplier row in the same organ is not listed; rows come ordered by supplier
        // id.
        String sql = "select F.ID_FORNECEDOR, F.NOME, F.CPF_CNPJ\n" +
                     "from LICITACAO_PROPONENTE P\n" +
                     "inner join FORNECEDOR f on f.ID_FORNECEDOR = p.ID_FORNECEDOR and f.ID_ORGAO = p.ID_ORGAO\n" +
                     "where P.ID_PROCESSO = ? and P.ID_MODALIDADE = "
            + "? and P.ID_ORGAO = ?\n" +
                     " and P.ID_EXERCICIO = ?\n" +
                     "order by F.ID_FORNECEDOR";

        try {
            java.sql.PreparedStatement ps = acesso.novaTransacao().prepareStatement(sql);
            ps.setString(1, id_licitacao);
            ps.setInt(2, Integer.parseInt(id_modalidade));
            ps.setString(3, id_orgao);
            ps.setInt(4, Integer.parseInt(id_licitacao.substring(4, 8)));
            java.sql.ResultSet rs = ps.executeQuery();

            Row r;

            while (rs.next()) {

                r = mdlParticipa.addRow();

                // Values are copied as returned, with no mask applied to the CPF/CNPJ.
                r.setCellData(0, rs.getString(1));
                r.setCellData(1, rs.getString(2));
                r.setCellData(2, rs.getString(3));
            }
            rs.getStatement().close();

            mdlParticipa.fireTableDataChanged();

        } catch (java.sql.SQLException ex) {
            throw new RuntimeException(ex);
        }

    }





    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // Builds a grey header with title and subtitle at the top, the close button at the bottom
        // and a tabbed body in the centre.
        jPanel1 = new javax.swing.JPanel();
        labTitulo = new javax.swing.JLabel();
        labSubTitulo = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        jButton3 = new javax.swing.JButton();
        jSeparator3 = new javax.swing.JSeparator();
        pnlCorpo = new javax.swing.JPanel();
        jSeparator1 = new javax.swing.JSeparator();
        tabLicitacao = new javax.swing.JTabbedPane();
        scrlLicitacao = new javax.swing.JScrollPane();
        tblLicitacao = new javax.swing.JTable();
        scrlForne = new javax.swing.JScrollPane();
        tblForne = new javax.swing.JTable();

        // Closing the window disposes it, the same as the close button.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Balancetes");
        jPanel1.setBackground(new java.awt.Color(237, 237, 237));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));
        labTitulo.setFont(new java.awt.Font("Dialog", 1, 14));
        labTitulo.setText("MEMORIAL DESCRITIVO");

        labSubTitulo.setFont(new java.awt.Font("Dialog", 0, 11));
        labSubTitulo.setText("Licitações");

        // Uses the GroupLayout from the org.jdesktop.layout package, not javax.swing.GroupLayout.
        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(labSubTitulo))
                .addContainerGap(425, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(labTitulo)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(labSubTitulo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 15, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(14, Short.MAX_VALUE))
        );
        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel4.setBackground(new java.awt.Color(237, 237, 237));
        jPanel4.setOpaque(false);
        jButton3.setFont(new java.awt.Font("Dialog", 0, 11));
        jButton3.setMnemonic('C');
        jButton3.setText("F5 - Fechar");
        // The button closes the dialog through fechar.
        jButton3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator3.setForeground(new java.awt.Color(183, 206, 228));
        org.jdesktop.layout.GroupLayout jPanel4Layout = new org.jdesktop.layout.GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jSeparator3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 600, Short.MAX_VALUE)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(501, Short.MAX_VALUE)
                .add(jButton3)
                .addContainerGap())
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(3, 3, 3)
                .add(jButton3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        pnlCorpo.setBackground(new java.awt.Color(250, 250, 250));
        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));
        scrlLicitacao.setFont(new java.awt.Font("Dialog", 0, 11));
        tblLicitacao.setFont(new java.awt.Font("Dialog", 0, 11));
        scrlLicitacao.setViewportView(tblLicitacao);

        // Tab 0 holds the items and tab 1 the participants; the constructor later gives both
        // tables their own models.
        tabLicitacao.addTab("Itens da Licitação", scrlLicitacao);

        scrlForne.setFont(new java.awt.Font("Dialog", 0, 11));
        tblForne.setFont(new java.awt.Font("Dialog", 0, 11));
        scrlForne.setViewportView(tblForne);

        tabLicitacao.addTab("Participantes", scrlForne);

        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jSeparator1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 600, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(10, 10, 10)
                .add(tabLicitacao, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 580, Short.MAX_VALUE)
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 11, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(tabLicitacao, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 329, Short.MAX_VALUE)
                .addContainerGap())
        );
        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

        pack();
    }//GEN-END:initComponents

    /**
     * Handler for the close button; delegates to fechar, which disposes the dialog.
     */
    private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton3ActionPerformed
        fechar();
    }//GEN-LAST:event_jButton3ActionPerformed






    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButton3;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JLabel labSubTitulo;
    private javax.swing.JLabel labTitulo;
    private javax.swing.JPanel pnlCorpo;
    private javax.swing.JScrollPane scrlForne;
    private javax.swing.JScrollPane scrlLicitacao;
    private javax.swing.JTabbedPane tabLicitacao;
    private javax.swing.JTable tblForne;
    private javax.swing.JTable tblLicitacao;
    // End of variables declaration//GEN-END:variables

}
