/*
 * Swing panel that lists, edits and persists the penalties recorded for one supplier within one
 * body (the id_orgao given to the constructor), backed by the FORNECEDOR_PENALIDADE table. Setting
 * the supplier id loads its rows into the table, and salvar writes them back through a connection
 * supplied by the caller. Edits stay in the table model, and deleted ids wait in the removidos
 * list until salvar runs. Row checks for insert and remove are delegated to a ModeloTeclasPadrao
 * built in the constructor, which the Inserir and Remover links also drive.
 */
package comum.cadastro.fornecedor;

import componente.Acesso;
import componente.EddyConnection;
import componente.EddyStatement;
import componente.Util;

import eddydata.modelo.tabela.ModeloTeclasPadrao;

import java.awt.Font;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class Penalidades extends javax.swing.JPanel {

    private Acesso acesso;
    private String id_orgao;
    /**
     * Null means no supplier is loaded, and then salvar writes nothing.
     */
    private Integer id_fornecedor;
    private ModeloTeclasPadrao modeloTeclas;
    /**
     * Ids of rows that were already saved and were removed from the grid; salvar deletes each of
     * them after it writes the rows still shown.
     */
    private ArrayList<Integer> removidos = new ArrayList<Integer>();

    Integer getId_fornecedor() {
        return id_fornecedor;
    }

    /**
     * Loading runs right after the id is set, so the grid always reflects the new supplier. A
     * SQLException is reported through Util.erro and not rethrown to the caller.
     */
    void setId_fornecedor(Integer id_fornecedor) {
        this.id_fornecedor = id_fornecedor;
        try {
            preencherTabela();
        } catch (SQLException ex) {
            Util.erro("Falha ao preencher penalidades.", ex);
        }
    }

    /**
     * Leaves a single blank row so the grid stays editable, and clears the supplier id so a later
     * salvar does nothing until setId_fornecedor is called again.
     */
    public void limpar() {
        DefaultTableModel mdl = (DefaultTableModel) tblPenalidades.getModel();
        mdl.getDataVector().removeAllElements();
        mdl.addRow(new Vector());
        id_fornecedor = null;
    }

    /**
     * Walks every grid row: a row with an empty id is inserted and a row with an id is updated;
     * afterwards the queued removals are deleted. Rows whose Motivo is blank are skipped entirely.
     * The caller owns the connection and therefore the transaction boundaries.
     */
    public void salvar(EddyConnection c) throws SQLException {
        if (id_fornecedor != null) {
            DefaultTableModel mdl = (DefaultTableModel) tblPenalidades.getModel();
            for (int i = 0; i < mdl.getRowCount(); i++) {
                Vector row = mdl.getDataVector().get(i);
                int id_penalidade = 0;
                // Util.extrairStr is applied before length(), so a null Motivo counts as blank
                // here rather than failing.
                if (Util.extrairStr((String) row.get(1)).length() > 0) {
                    String sql;
                    if (row.get(0) == null) {
                        // On databases other than SQL Server the key is drawn from the
                        // GEN_ID_PENALIDADE generator before the insert and then written into the
                        // SQL as a literal. On SQL Server the column is left out and the key is
                        // read back after the insert.
                        if (!acesso.getSgbd().equals("sqlserver")) {
                            // The generator is read through acesso's own connection, not through
                            // the connection c passed in.
                            id_penalidade = Acesso.generatorFirebird(acesso.getEddyConexao(),"GEN_ID_PENALIDADE");
                        }
                        sql = "insert into FORNECEDOR_PENALIDADE (MOTIVO, DT_VENCIMENTO, DT_INICIO, ID_FORNECEDOR, ID_ORGAO, BLOQUEIO_EMPENHO, BLOQUEIO_PAGAMENTO, IMPEDIDO_CONTRATAR, TIPO_PENALIDADE" + (acesso.getSgbd().equals("sqlserver") ? "" : ", ID_PENALIDADE") + ") values (?, ?, ?, ?, ?, ?, ?, ?, ?" + (acesso.getSgbd().equals("sqlserver") ? "" : "," + id_penalidade) + ")";
                    } else {
                        // A non-null column 0 is the database id that preencherTabela or an
                        // earlier save placed there, so the row becomes an update keyed on it.
                        id_penalidade = (int) row.get(0);
                        sql = "update FORNECEDOR_PENALIDADE set MOTIVO = ?, DT_VENCIMENTO = ?, DT_INICIO = ?, ID_FORNECEDOR = ?, ID_ORGAO = ?, BLOQUEIO_EMPENHO = ?, BLOQUEIO_PAGAMENTO = ? , IMPEDIDO_CONTRATAR = ?, TIPO_PENALIDADE = ? where ID_PENALIDADE = " + id_penalidade;
                    }
                    PreparedStatement ps = c.prepareStatement(sql);
                    ps.setString(1, (String) row.get(1));
                    // Unset checkbox cells hold null in a new row, so they are treated as false;
                    // the same applies to columns 5 and 6 below.
                    Boolean impedidoContratar = row.get(7) == null ? false : (Boolean) row.get(7);
                    java.sql.Date dtInicio;
                    try {
                        // Column 3 holds the start date as dd/MM/yyyy text. Any parse failure,
                        // including an empty cell, stops the whole save with a message that names
                        // the penalty's Motivo.
                        dtInicio = new java.sql.Date(Util.parseBrStrToDate((String) row.get(3)).getTime());
                    } catch (Exception ex) {throw new IllegalArgumentException("Digite uma data de inicio para a penalidade '" + (String) row.get(1) + "'.");}
                    java.sql.Date dtVencimento;
                    try{
                        dtVencimento = new java.sql.Date(Util.parseBrStrToDate((String) row.get(4)).getTime());
                    }catch(Exception ex)
                    {throw new IllegalArgumentException("Digite uma data de vencimento para a penalidade '" + (String) row.get(1) + "'.");}
                    // Placeholder 2 is DT_VENCIMENTO and 3 is DT_INICIO, matching the column order
                    // in both SQL strings, which is the reverse of grid columns 3 and 4.
                    ps.setDate(2, dtVencimento);
                    ps.setDate(3, dtInicio);
                    ps.setInt(4, id_fornecedor);
                    ps.setString(5, id_orgao);
                    Boolean bloqueioEmp = row.get(5) == null ? false : (Boolean) row.get(5);
                    // Flags are stored as "S" or "N"; for example a checked Bloq. Empenho becomes
                    // "S" and an empty cell becomes "N".
                    ps.setString(6, bloqueioEmp ? "S" : "N");
                    Boolean bloqueioPag = row.get(6) == null ? false : (Boolean) row.get(6);
                    ps.setString(7, bloqueioPag ? "S" : "N");
                    ps.setString(8, impedidoContratar ? "S" : "N");
                    ps.setString(9, (String) row.get(2));
                    ps.executeUpdate();
                    // The key of a SQL Server insert is only known after executeUpdate, so it is
                    // read from @@IDENTITY on the same connection.
                    if (row.get(0) == null && acesso.getSgbd().equals("sqlserver")) {
                        EddyStatement st = c.createEddyStatement();
                        ResultSet rsId = st.executeQuery("select @@IDENTITY");
                        if (rsId.next()) {
                            id_penalidade = rsId.getInt(1);
                        }
                        rsId.close();
                        st.close();
                    }
                    row.set(0, id_penalidade); // as in Documentos, so the next save updates this row instead of inserting it again
                    ps.close();
                }
            }
            for (Integer id_penalidade : removidos) {
                // The delete is also restricted by supplier and body, so an id from another
                // supplier cannot match.
                String sql = "delete from FORNECEDOR_PENALIDADE where ID_PENALIDADE = " + id_penalidade + " and ID_FORNECEDOR = " + id_fornecedor + " and ID_ORGAO = " + Util.quotarStr(id_orgao);
                EddyStatement s = c.createEddyStatement();
                s.executeUpdate(sql);
                s.close();
            }
        }
    }

    /**
     * Opens its own transaction just for reading and always closes it in the finally block.
     */
    private void preencherTabela() throws SQLException {
        EddyConnection c = acesso.novaTransacao();
        try {
            // The SELECT lists DT_VENCIMENTO before DT_INICIO, so below result column 5 fills grid
            // column 3 (Inicio) and result column 4 fills grid column 4 (Vencimento).
            String sql = "select ID_PENALIDADE, MOTIVO, TIPO_PENALIDADE, DT_VENCIMENTO, DT_INICIO, BLOQUEIO_EMPENHO, BLOQUEIO_PAGAMENTO, IMPEDIDO_CONTRATAR from FORNECEDOR_PENALIDADE\n"
                    + "where ID_FORNECEDOR = " + id_fornecedor + " and ID_ORGAO = " + Util.quotarStr(id_orgao);
            ResultSet rs = c.createEddyStatement().executeQuery(sql);
            DefaultTableModel mdl = (DefaultTableModel) tblPenalidades.getModel();
            // Rows from the previously loaded supplier are dropped before the new ones are added.
            mdl.getDataVector().clear();
            while (rs.next()) {
                Vector v = new Vector(3);
                v.add(rs.getInt(1));
                v.add(rs.getString(2));
                v.add(rs.getString(3));
                v.add(Util.parseSqlToBrDate(rs.getDate(5)));
                v.add(Util.parseSqlToBrDate(rs.getDate(4)));
                // Only an exact "S" becomes a checked box; null, "N" or anything else shows as
                // unchecked.
                v.add(Util.extrairStr(rs.getString(6)).equals("S"));
                v.add(Util.extrairStr(rs.getString(7)).equals("S"));
                v.add(Util.extrairStr(rs.getString(8)).equals("S"));
                mdl.addRow(v);
            }
            // A supplier with no penalties still gets one blank row so the user can start typing.
            if (mdl.getRowCount() == 0) {
                mdl.addRow(new Vector());
            }
        } finally {
            c.close();
        }
    }

    /**
     * Creates new form Penalidades
     */
    public Penalidades(Acesso acesso, String id_orgao, boolean consulta) {
        initComponents();
        // Read-only mode only hides the Inserir and Remover links; the cells themselves stay
        // editable.
        if (consulta) {
            lblInserir.setVisible(false);
            lblRemover.setVisible(false);
        }
        this.acesso = acesso;
        this.id_orgao = id_orgao;
        // Runs after initComponents, so this 13-point font replaces the 11-point font set there,
        // and the 25-pixel row height suits it.
        tblPenalidades.setFont(new Font(Font.DIALOG, Font.PLAIN, 13));
        // Masked editors on Inicio and Vencimento keep input in the dd/MM/yyyy shape that salvar
        // later parses.
        Util.addOnColumnEddyFormattedEditor("##/##/####", tblPenalidades.getFont(), tblPenalidades.getColumnModel().getColumn(3));
        Util.addOnColumnEddyFormattedEditor("##/##/####", tblPenalidades.getFont(), tblPenalidades.getColumnModel().getColumn(4));
        tblPenalidades.setRowHeight(25);
        // Kept in a final local so the anonymous key model below can pass it to Util.isDate.
        final String sgdb = acesso.getSgbd();
        
        modeloTeclas = new ModeloTeclasPadrao(tblPenalidades) {
            @Override
            public boolean podeInserirNovaLinha(Vector ultimaLinha) {
                // A new line may be added only when the current last line has a non-blank Motivo
                // and, checked next, a valid Vencimento. The start date is not checked here;
                // salvar rejects a missing start date instead.
                if (ultimaLinha.get(1) == null || ultimaLinha.get(1).toString().trim().isEmpty()) {
                    Util.mensagemAlerta("É necessário digitar uma descrição para a penalidade!");
                    return false;
                }
                else {
                    if(!Util.isDate(ultimaLinha.get(4), sgdb)){
                        Util.mensagemAlerta("É necessário digitar uma data de vencimento para a penalidade!");
                        return false;    
                    }
                }
                return true;
            }

            @Override
            public boolean podeRemoverLinha(Vector selecao) {
                if (Util.confirmado("Deseja remover a penalidade selecionada?")) {
                    // A row that was never saved has no id and simply disappears from the grid;
                    // only saved rows are queued for deletion in removidos.
                    if (selecao.get(0) != null) {
                        removidos.add((Integer) selecao.get(0));
                    }
                    return true;
                }
                return false;
            }
        };
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        jScrollPane2 = new javax.swing.JScrollPane();
        tblPenalidades = new javax.swing.JTable();
        lblInserir = new componente.EddyLinkLabel();
        lblRemover = new componente.EddyLinkLabel();

        setBackground(new java.awt.Color(255, 255, 255));

        tblPenalidades.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        // The model starts with one empty eight-column row, and the column order here is the order
        // salvar and preencherTabela index by.
        tblPenalidades.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null, null, null, null, null}
            },
            new String [] {
                "Id.", "Motivo", "Tipo de Penalidade", "Inicio", "Vencimento", "Bloq. Empenho", "Bloq. Pagamento", "Impedido Contratar"
            }
        ) {
            // Boolean column classes make JTable draw and edit columns 5 to 7 as checkboxes; the
            // other columns use String or Integer.
            Class[] types = new Class [] {
                java.lang.Integer.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.Boolean.class, java.lang.Boolean.class,  java.lang.Boolean.class 
            };
            // Column 0 is not editable because its id comes only from the database.
            boolean[] canEdit = new boolean [] {
                false, true, true, true, true, true, true, true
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
        tblPenalidades.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        tblPenalidades.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jScrollPane2.setViewportView(tblPenalidades);
        // Column 7 gets no preferred width here and keeps the default.
        if (tblPenalidades.getColumnModel().getColumnCount() > 0) {
            tblPenalidades.getColumnModel().getColumn(0).setResizable(false);
            tblPenalidades.getColumnModel().getColumn(0).setPreferredWidth(100);
            tblPenalidades.getColumnModel().getColumn(1).setResizable(false);
            tblPenalidades.getColumnModel().getColumn(1).setPreferredWidth(300);
            tblPenalidades.getColumnModel().getColumn(2).setPreferredWidth(300);
            tblPenalidades.getColumnModel().getColumn(3).setResizable(false);
            tblPenalidades.getColumnModel().getColumn(4).setResizable(false);
            tblPenalidades.getColumnModel().getColumn(4).setPreferredWidth(150);
            tblPenalidades.getColumnModel().getColumn(5).setPreferredWidth(100);
            tblPenalidades.getColumnModel().getColumn(6).setPreferredWidth(100);
        }

        lblInserir.setBackground(new java.awt.Color(255, 255, 255));
        lblInserir.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/incluir_16.png"))); // NOI18N
        lblInserir.setText("Inserir");
        lblInserir.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        lblInserir.setName(""); // NOI18N
        lblInserir.setOpaque(false);
        lblInserir.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblInserirMouseClicked(evt);
            }
        });

        lblRemover.setBackground(new java.awt.Color(255, 255, 255));
        lblRemover.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/excluir_16.png"))); // NOI18N
        lblRemover.setText("Remover");
        lblRemover.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        lblRemover.setName(""); // NOI18N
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
                    .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 607, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(lblInserir, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lblRemover, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(lblInserir, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblRemover, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(5, 5, 5)
                .addComponent(jScrollPane2, javax.swing.GroupLayout.PREFERRED_SIZE, 550, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(33, 33, 33))
        );
    }// </editor-fold>                        

    private void lblInserirMouseClicked(java.awt.event.MouseEvent evt) {                                        
        // Both links go through the key model, so clicking runs the same podeInserirNovaLinha and
        // podeRemoverLinha checks as the keyboard.
        modeloTeclas.invocarInserir();
    }                                       

    private void lblRemoverMouseClicked(java.awt.event.MouseEvent evt) {                                        
        modeloTeclas.invocarRemover();
    }                                       


    // Variables declaration
    private javax.swing.JScrollPane jScrollPane2;
    /**
     * Public so code outside the panel can reach the links directly.
     */
    public componente.EddyLinkLabel lblInserir;
    public componente.EddyLinkLabel lblRemover;
    private javax.swing.JTable tblPenalidades;
    // End of variables declaration                   
}
