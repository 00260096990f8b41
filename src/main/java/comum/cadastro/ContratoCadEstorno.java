/*
 * Keeps the list of reversals (estornos) for one contract in an editable Swing table, loads it
 * from CONTABIL_CONTRATO_ESTORNO and writes it back. preencher reads the rows and fills the
 * reference combo box, then marks rows that fall in a closed accounting month in
 * linhasNaoEditaveis. The table model consults that set on every edit. The ModeloTeclasPadrao
 * hooks check rows before an insert and delete a row from the database as soon as its removal is
 * confirmed. salvar inserts or updates every complete, open row in one transaction and then calls
 * preencher. A model listener recomputes the total shown below the table after every change.
 */
package comum.cadastro;

import componente.Acesso;
import componente.CampoValor;
import componente.EddyConnection;
import componente.EddyLinkLabel;
import componente.EddyNumericField;
import componente.Util;

import eddydata.modelo.tabela.ModeloTeclasPadrao;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.HashSet;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * Panel that owns both the table and its model, so every read and write of estorno rows goes
 * through mdl with the column order Id, Data, Observação, Valor, Referência, Data Contabilização,
 * Valor Material, Valor Serviço (indices 0 to 7).
 */
public class ContratoCadEstorno extends JPanel {

    private Acesso acesso;
    private String id_orgao;
    private String usuario;
    /**
     * Contract used by the Salvar link; while it is null or blank, salvar only shows an alert.
     */
    private String idContrato;
    /**
     * Read by the table model built in initComponents to decide whether the material and service
     * columns are editable, so it must be set before initComponents runs.
     */
    private int idContratacao = 0;

    private ModeloTeclasPadrao mtp;
    private DefaultTableModel mdl;
    /**
     * Model row indices whose accounting month is closed; isCellEditable, salvar and the insert
     * hook all treat these rows as read-only.
     */
    private HashSet<Integer> linhasNaoEditaveis = new HashSet<>();
    /**
     * Shared editor for the Referência column; preencher refills its items with the contract and
     * its aditivos on each load.
     */
    private JComboBox edtReferencia = new JComboBox();
    private JLabel jLabel42;
    private JScrollPane jScrollPane1;
    public EddyLinkLabel lblInserir;
    public EddyLinkLabel lblRemover;
    public EddyLinkLabel lblSalvar;
    private JTable tblEstorno;
    /**
     * Read-only field holding the sum of column 3, kept current by calcularTotal.
     */
    EddyNumericField txtTotal;

    /**
     * Builds the panel; in read-only mode the table and all three links are disabled, so no edit,
     * insert, remove or save can start from this panel.
     */
    ContratoCadEstorno(Acesso acesso, String id_orgao, boolean somenteLeitura, String usuario, int idContratacao) {
        // Assigned before initComponents because the anonymous table model copies idContratacao
        // into its canEdit flags when it is created.
        this.idContratacao = idContratacao;
        initComponents();
        if (somenteLeitura) {
            tblEstorno.setEnabled(false);
            lblInserir.setEnabled(false);
            lblRemover.setEnabled(false);
            lblSalvar.setEnabled(false);
        }

        mdl = (DefaultTableModel) tblEstorno.getModel();
        // Every model change, including addRow and cell edits, recomputes the total, so the footer
        // always matches the rows.
        mdl.addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent e) {
                calcularTotal();
            }
        });

        // Columns 1 and 5 hold dates as dd/mm/yyyy text, and columns 3, 6 and 7 hold Double
        // values, which calcularTotal and salvar cast directly.
        Util.addOnColumnEddyFormattedEditor("##/##/####", tblEstorno.getFont(), tblEstorno.getColumnModel().getColumn(1));
        Util.addOnColumnEddyDoubleEditor(tblEstorno.getFont(), tblEstorno.getColumnModel().getColumn(3));
        Util.addOnColumnEddyFormattedEditor("##/##/####", tblEstorno.getFont(), tblEstorno.getColumnModel().getColumn(5));
        Util.addOnColumnEddyDoubleEditor(tblEstorno.getFont(), tblEstorno.getColumnModel().getColumn(6));
        Util.addOnColumnEddyDoubleEditor(tblEstorno.getFont(), tblEstorno.getColumnModel().getColumn(7));

        // These fields are set after initComponents; the model reads usuario only inside
        // isCellEditable, at edit time, by which point it has been assigned.
        this.acesso = acesso;
        this.id_orgao = id_orgao;
        this.usuario = usuario;

        // Hooks into the insert and remove keys and actions of the table; the Inserir and Remover
        // links call the same hooks through invocarInserir and invocarRemover.
        mtp = new ModeloTeclasPadrao(tblEstorno) {
            // Gate for adding a row. It returns true only when the current row has a valid Data, a
            // valid contabilização date, an open month (unless the row is locked), a non-empty
            // observação and a positive valor. Otherwise it alerts and returns false.
            public boolean podeInserirNovaLinha(Vector vector) {
                //extrair
                String data = Util.extrairStr(vector.get(1)).trim();
                // The closed-month check uses the contabilização date (today when there is none,
                // Data when it is blank), as salvar does.
                String dtContabilizacao = Util.extrairStr(vector.get(5) == null ? Util.parseSqlToBrDate(new Date()) : vector.get(5)).trim();
                if (dtContabilizacao.isEmpty()) {
                    dtContabilizacao = data;
                }
                String observacao = Util.extrairStr(vector.get(2)).trim();
                Double valor = (Double) vector.get(3);
                Integer id = (Integer) vector.get(0);

                //linha completamente em branco: recusa sem mostrar mensagem
                if (id == null && data.isEmpty() && observacao.isEmpty() && valor == null) {
                    return false;
                }

                //validar
                if (data.isEmpty() || !Util.isDate(data, acesso.getSgbd()) || !Util.isDate(dtContabilizacao, acesso.getSgbd())) {
                    Util.mensagemAlerta("Digite uma data válida!");
                    return false;
                }

                // Only the last row of the model is looked up; if that row index is already in
                // linhasNaoEditaveis, the closed-month check is skipped and the row was already
                // judged when it was loaded.
                if (!linhasNaoEditaveis.contains(mdl.getRowCount() - 1)) {
                    Date dt = Util.parseBrStrToDate(dtContabilizacao);
                    int id_exercicio = Util.getAno(dt);
                    int mes = Util.getMes(dt);
                    // The month is taken from the contabilização date, so a row dated 28/02 with
                    // contabilização on 05/03 is checked against March.
                    if (comum.Funcao.mesEncerradoContabil(acesso.getEddyConexao(), id_orgao, id_exercicio, mes)) {
                        Util.mensagemAlerta("O mês digitado está encerrado");
                        return false;
                    }
                }

                if (observacao.isEmpty()) {
                    Util.mensagemAlerta("Digite uma observação!");
                    return false;
                }
                // Zero and negative amounts are refused, the same rule salvar uses to skip a row.
                if (valor == null || valor <= 0) {
                    Util.mensagemAlerta("Digite um valor válido!");
                    return false;
                }

                return true;
            }

            // Called with the new row's vector and index; pre-filling column 5 with today makes
            // the contabilização date default to the day the row was created.
            public void aposInserirNovaLinha(Vector vector, int rowIndex) {
                //ao adicionar, preenche a data de contabilização com a data atual
                vector.set(5, Util.parseSqlToBrDate(new Date()));
            }

            // Removal hook. It blocks rows whose month is closed and asks for confirmation. It
            // then deletes the row from the database at once in its own committed transaction,
            // without waiting for salvar.
            public boolean podeRemoverLinha(Vector vector) {
                //extrair
                String data = Util.extrairStr(vector.get(5) == null ? vector.get(1) : vector.get(5)).trim();

                //validar
                if (!data.isEmpty()) {
                    Date dt = Util.parseBrStrToDate(data);
                    int id_exercicio = Util.getAno(dt);
                    int mes = Util.getMes(dt);
                    if (comum.Funcao.mesEncerradoContabil(acesso.getEddyConexao(), id_orgao, id_exercicio, mes)) {
                        Util.mensagemAlerta("O mês está encerrado!");
                        return false;
                    }
                }
                //confirmar
                if (Util.confirmado("Deseja remover o estorno selecionado?")) {

                    //se a linha a remover for a ultima, adiciona uma linha em branco
                    if (tblEstorno.getRowCount() == 1) {
                        addLinhaEmBranco();
                    }

                    Integer id = (Integer) vector.get(0);
                    try {
                        // The transaction is committed before the hook returns true, so the
                        // database row is gone even if the user never clicks Salvar afterwards.
                        EddyConnection transacao = acesso.novaTransacao();
                        try {
                            String sql = "delete from CONTABIL_CONTRATO_ESTORNO where ID_ESTORNO = " + id;
                            Statement stmt = transacao.createStatement();
                            stmt.executeUpdate(sql);
                            stmt.close();
                            transacao.commit();
                        } finally {
                            transacao.close();
                        }
                    } catch (SQLException ex) {
                        Util.erro("Falha ao remover reajuste.", ex);
                    }
                    // Returns true after the delete attempt; an SQLException is reported through
                    // Util.erro but still lets the row leave the table.
                    return true;
                }
                return false;
            }
        };

    }

    /**
     * Sums column 3 over all rows and skips nulls; rows 100.0, null and 50.5 give 150.5.
     */
    void calcularTotal() {
        double total = 0;
        for (int i = 0; i < mdl.getRowCount(); i++) {
            Vector row = mdl.getDataVector().get(i);
            Double vl = (Double) row.get(3);
            if (vl != null) {
                total += vl;
            }
        }
        txtTotal.setValue(total);
    }

    /**
     * Appends a blank row and does not remove existing rows, then zeroes the total and forgets all
     * locked row indices.
     */
    void limpar() {
        addLinhaEmBranco();

        // The addRow just above already fired calcularTotal; this sets the footer to 0 regardless
        // of what that sum was.
        txtTotal.setValue(0L);

        linhasNaoEditaveis.clear();
    }

    private void retiraContratacao13(int idContratacao) {
        if (idContratacao != 13) {
            new DefaultTableModel(
                    new Object[][]{{null, null, null, null}},
                    new String[]{"Id.", "Data", "Observação", "Valor", "Referência", "Data Contabilização", "Valor Material", "Valor Serviço"}) {
                Class[] types = new Class[]{Integer.class, String.class, String.class, Double.class, JComboBox.class, String.class, Double.class, Double.class};
                //quais colunas podem ser editadas
                boolean[] canEdit = new boolean[]{false, true, true, true, true, false, false, false};

                public Class getColumnClass(int columnIndex) {
                    return types[columnIndex];
                }

                @Override
                public boolean isCellEditable(int rowIndex, int columnIndex) {
                    // linhas de mês encerrado nunca são editáveis
                    if (linhasNaoEditaveis.contains(rowIndex)) {
                        return false;
                    }
                    // usuários privilegiados podem editar a data de contabilização
                    else if ((usuario.equals("SUPERVISOR") || usuario.equals("SUPERVISOR") || usuario.equals("ADMIN") || usuario.equals("EDDYDATA")) && columnIndex == 5) {
                        return true;
                    } else {
                        return canEdit[columnIndex];
                    }

                }
            };

        } else { //caso de contratação mista
            new DefaultTableModel(
                    new Object[][]{{null, null, null, null}},
                    new String[]{"Id.", "Data", "Observação", "Valor", "Referência", "Data Contabilização", "Valor Material", "Valor Serviço"}) {
                Class[] types = new Class[]{Integer.class, String.class, String.class, Double.class, JComboBox.class, String.class, Double.class, Double.class};
                //quais colunas podem ser editadas
                boolean[] canEdit = new boolean[]{false, true, true, true, true, false, true, true};

                public Class getColumnClass(int columnIndex) {
                    return types[columnIndex];
                }

                @Override
                public boolean isCellEditable(int rowIndex, int columnIndex) {
                    // linhas de mês encerrado nunca são editáveis
                    if (linhasNaoEditaveis.contains(rowIndex)) {
                        return false;
                    }
                    // usuários privilegiados podem editar a data de contabilização
                    else if ((usuario.equals("SUPERVISOR") || usuario.equals("SUPERVISOR") || usuario.equals("ADMIN") || usuario.equals("EDDYDATA")) && columnIndex == 5) {
                        return true;
                    } else {
                        return canEdit[columnIndex];
                    }

                }
            };

        }
    }

    /**
     * Writes every row in one transaction. Locked, incomplete or closed-month rows are skipped,
     * and a missing Referência stops the pass before commit. After commit it reloads the rows from
     * the database.
     */
    void salvar(String id_contrato) {
        if (id_contrato == null || id_contrato.trim().equals("")) {
            Util.mensagemAlerta("Contrato ainda não foi salvo!");
            return;
        }

        try {
            // One connection is used for all rows and for the month checks, and it is closed in
            // the finally block on every path, including the early return.
            EddyConnection c = acesso.novaTransacao();
            try {
                for (int i = 0; i < mdl.getRowCount(); i++) {
                    //extrair
                    Vector vector = mdl.getDataVector().get(i);
                    String data = Util.extrairStr(vector.get(1)).trim();
                    String observacao = Util.extrairStr(vector.get(2)).trim();
                    Double valor = (Double) vector.get(3);
                    Double valorMate = (Double) vector.get(6);
                    Double valorServ = (Double) vector.get(7);
                    Integer id = (Integer) vector.get(0);
                    // A blank contabilização date falls back to Data, so a row with Data
                    // 15/04/2024 and no contabilização is recorded and month-checked as
                    // 15/04/2024.
                    String dt_contabilizacao = Util.extrairStr(vector.get(5)).trim();
                    if (dt_contabilizacao.equals("")) {
                        dt_contabilizacao = data;
                    }
                    if (observacao.length() >= 380) {
                        Util.erro("Falha ao salvar Estorno", "O valor digitado no campo observação excedeu o tamanho máximo");
                    }

                    //validar
                    //linhas de mês encerrado não são salvas
                    if (linhasNaoEditaveis.contains(i)) {
                        continue;
                    }

                    //ignora linhas incompletas
                    if (data.isEmpty() || !Util.isDate(data, acesso.getSgbd())) {
                        continue;
                    }
                    if (observacao.isEmpty()) {
                        continue;
                    }
                    if (valor == null || valor <= 0) {
                        continue;
                    }
                    // A complete row without a Referência ends salvar with an error before commit,
                    // so nothing from this pass reaches the commit below.
                    if (vector.get(4) == null) {
                        Util.erro("Selecione uma referência!", "ao salvar estorno");
                        return;
                    }

                    Date dt = Util.parseBrStrToDate(dt_contabilizacao);
                    int id_exercicio = Util.getAno(dt);
                    int mes = Util.getMes(dt);
                    // A row in a closed month is reported with its observação and skipped, while
                    // the other rows are still saved.
                    if (comum.Funcao.mesEncerradoContabil(c, id_orgao, id_exercicio, mes)) {
                        Util.mensagemAlerta("Estorno: " + observacao + "\nO mês está encerrado!");
                        continue;
                    }

                    //salvar
                    String contratoReferencia = ((CampoValor) vector.get(4)).getCampo();
                    String sql;
                    // A row that has never been saved has a null id (column 0), so it is inserted;
                    // a loaded row keeps its ID_ESTORNO and is updated.
                    if (id == null) { //insert
                        sql = "insert into CONTABIL_CONTRATO_ESTORNO (ID_CONTRATO, ID_ORGAO, VL_ESTORNO, DT_ESTORNO, OBSERVACAO, CONTRATO_REFERENCIA, DT_CONTABILIZACAO, VALOR2, VALOR3) values (?, ?, ?, ?, ?, ?, ?, ?, ?)";
                    } else { //update
                        sql = "update CONTABIL_CONTRATO_ESTORNO set ID_CONTRATO = ?, ID_ORGAO = ?, VL_ESTORNO = ?, DT_ESTORNO = ?, OBSERVACAO = ?, CONTRATO_REFERENCIA = ?, DT_CONTABILIZACAO = ?, VALOR2 = ?, VALOR3 = ?where ID_ESTORNO = ?";
                    }
                    PreparedStatement ps = c.prepareStatement(sql);

                    // Parameters are bound by position, not by call order, so indices 8 and 9 can
                    // be set before 4 to 7; both statements share positions 1 to 9.
                    ps.setString(1, id_contrato);
                    ps.setString(2, id_orgao);
                    ps.setDouble(3, valor);
                    // Empty material or service amounts are stored as 0.
                    ps.setDouble(8, valorMate == null ? 0d : valorMate);
                    ps.setDouble(9, valorServ == null ? 0d : valorServ);
                    ps.setDate(4, new java.sql.Date(Util.parseBrStrToDate(data).getTime()));
                    ps.setString(5, observacao);
                    ps.setString(6, contratoReferencia);
                    ps.setDate(7, new java.sql.Date(Util.parseBrStrToDate(dt_contabilizacao).getTime()));
                    //no update o ultimo parametro e o id do estorno
                    if (id != null) { //update
                        ps.setInt(10, id);
                    }
                    ps.executeUpdate();
                    ps.close();
                }

                //tudo dando certo, atualizar a tabela...
                c.commit();
                Util.mensagemAlerta("Estorno salvo!");
                // Reloading gives newly inserted rows their ID_ESTORNO, so a second save updates
                // them instead of inserting them again.
                preencher(id_contrato);
            } finally {
                c.close();
            }
        } catch (SQLException ex) {
            Util.erro("Falha ao salvar estorno.", ex);
        }

    }

    /**
     * Fills the reference editor and then replaces all table rows with the contract's estornos for
     * this orgão. A closed-month row is locked by recording its index before it is added.
     */
    void preencher(String id_contrato) {
        try {
            EddyConnection c = acesso.novaTransacao();

            //preencher o editor da coluna referencia
            edtReferencia.setFont(new java.awt.Font("Dialog", 0, 11));
            edtReferencia.removeAllItems();
            // The first option always points to the contract itself, labelled "Contrato" followed
            // by its id.
            edtReferencia.addItem(new CampoValor("Contrato " + id_contrato, id_contrato));
            try {
                // Each child contract with ID_PARENTE equal to this contract becomes an "Aditivo"
                // option, labelled with characters 9 to 16 of its ID_CONTRATO and carrying the
                // full id as value.
                String sql = "SELECT substring(A.ID_CONTRATO from 9 for 8) as ID_ADITIVO , ID_CONTRATO\n"
                        + "FROM CONTABIL_CONTRATO A\n"
                        + "WHERE A.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                        + "AND A.ID_PARENTE = " + id_contrato;
                ResultSet rs = c.createEddyStatement().executeQuery(sql);
                while (rs.next()) {
                    edtReferencia.addItem(new CampoValor("Aditivo " + rs.getString("ID_ADITIVO"), rs.getString("ID_CONTRATO")));
                }
                rs.getStatement().close();
                // No option is preselected, so a new row's Referência stays null until the user
                // picks one, which salvar requires.
                edtReferencia.setSelectedIndex(-1);
            } catch (Exception e) {
                Util.erro("Falha ao preencher referência.", e);
            }
            // The rows are cleared straight on the data vector without a model event; the addRow
            // calls that follow fire the events that refresh the table and the total.
            TableColumn columnReferencia = tblEstorno.getColumnModel().getColumn(4);
            columnReferencia.setCellEditor(new DefaultCellEditor(edtReferencia));

            //limpar
            mdl.getDataVector().clear();

            //preencher
            try {
                String sql = "select ID_ESTORNO, DT_ESTORNO, OBSERVACAO, VL_ESTORNO, CONTRATO_REFERENCIA, DT_CONTABILIZACAO, VALOR2, VALOR3 \n"
                        + "from CONTABIL_CONTRATO_ESTORNO \n"
                        + "where ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                        + "and ID_CONTRATO = " + Util.quotarStr(id_contrato);
                ResultSet rs = c.createEddyStatement().executeQuery(sql);
                while (rs.next()) {
                    Vector row = new Vector();
                    row.add(rs.getInt(1));
                    row.add(Util.parseSqlToBrDate(rs.getDate(2)));
                    // The lock uses DT_CONTABILIZACAO when present, otherwise DT_ESTORNO, the same
                    // fallback salvar applies.
                    int id_exercicio;
                    int mes;
                    if (rs.getDate(6) != null) {
                        id_exercicio = Util.getAno(rs.getDate(6));
                        mes = Util.getMes(rs.getDate(6));
                    } else {
                        id_exercicio = Util.getAno(rs.getDate(2));
                        mes = Util.getMes(rs.getDate(2));
                    }
                    if (comum.Funcao.mesEncerradoContabil(c, id_orgao, id_exercicio, mes)) {
                        // mdl.getRowCount() is read before addRow, so it equals the index this row
                        // is about to get; the first row loaded gets index 0.
                        linhasNaoEditaveis.add(mdl.getRowCount());
                    }
                    row.add(rs.getString(3));
                    row.add(rs.getDouble(4));
                    // References of up to 8 characters show as "Contrato <id>". Longer ones show
                    // as "Aditivo" plus their last character, so a 12-character id ending in 3
                    // shows "Aditivo 3". These are new CampoValor objects, not the items held by
                    // the combo box.
                    if (rs.getString(5) != null) {
                        if (rs.getString(5).length() <= 8) {
                            row.add(new CampoValor("Contrato " + rs.getString(5), rs.getString(5)));
                        } else {
                            row.add(new CampoValor("Aditivo " + rs.getString(5).substring(rs.getString(5).length() - 1, rs.getString(5).length()), rs.getString(5)));
                        }
                    } else {
                        row.add(null);
                    }
                    row.add(Util.parseSqlToBrDate(rs.getDate(6)));
                    // JDBC getDouble returns 0 for SQL NULL, so empty VALOR2 and VALOR3 load as
                    // 0.0.
                    row.add(rs.getDouble(7));
                    row.add(rs.getDouble(8));
                    mdl.addRow(row);
                }

                // An empty result still leaves one blank row so the user has a place to type.
                if (mdl.getRowCount() == 0) {
                    addLinhaEmBranco();
                }
            } finally {
                c.close();
            }
        } catch (SQLException ex) {
            Util.erro("Falha ao preencher estorno.", ex);
        }
    }

    /**
     * Parses the footer text, so the value is the last sum calcularTotal wrote.
     */
    double getTotalEstornado() {
        return Util.parseBrStrToDouble(txtTotal.getText());
    }

    public void setIdContrato(String idContrato) {
        this.idContrato = idContrato;
    }

    /**
     * Changes only the field; the editable flags of the columns were fixed when initComponents
     * built the model.
     */
    public void setIdContratacao(int idContratacao) {
        this.idContratacao = idContratacao;
    }

    public int getIdContratacao() {
        return idContratacao;
    }

    /**
     * Builds a blank row with six values; DefaultTableModel.addRow pads the vector with nulls up
     * to the eight columns.
     */
    private void addLinhaEmBranco() {
        Vector row = new Vector();
        row.add(null);
        row.add(null);
        // Observação starts as an empty string, and the Data and Valor cells start as null.
        row.add("");
        row.add(null);
        row.add(null);
        // Contabilização defaults to today, formatted like the other date cells.
        row.add(Util.parseSqlToBrDate(new Date()));
        mdl.addRow(row);
    }

    /**
     * Builds the table, footer and links and lays them out with GroupLayout.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        jScrollPane1 = new JScrollPane();
        tblEstorno = new JTable();
        jLabel42 = new JLabel();
        txtTotal = new EddyNumericField();
        lblInserir = new EddyLinkLabel();
        lblRemover = new EddyLinkLabel();
        lblSalvar = new EddyLinkLabel();

        setBackground(new Color(255, 255, 255));

        tblEstorno.setFont(new java.awt.Font("Dialog", 0, 11));
        // Model whose column types and editability are fixed here; column 4 is typed JComboBox and
        // is edited with edtReferencia once preencher sets its editor.
        tblEstorno.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null, null, null, null}
            },
            new String [] {
                "Id.", "Data", "Observação", "Valor", "Referência", "Data Contabilização", "Valor Material", "Valor Serviço"
            }
        ) {
            Class[] types = new Class [] {
                Integer.class, String.class, String.class, Double.class, JComboBox.class, String.class, Double.class, Double.class
            };
            // Flags are computed once from idContratacao: 1 unlocks Valor Material, 2 unlocks
            // Valor Serviço, 13 unlocks both, and any other value leaves both read-only. Id and
            // Data Contabilização are never editable through canEdit.
            boolean misto = idContratacao == 13 ? true : false;
            boolean material = idContratacao == 1 ? true : false;
            boolean servico = idContratacao == 2 ? true : false;
            boolean[] canEdit = new boolean [] {
                false, true, true, true, true, false, material || misto ? true : false, servico || misto ? true : false
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                // Checked before the lock set, so SUPERVISOR, ADMIN and EDDYDATA can change column
                // 5 even on a row from a closed month.
                if (((usuario.equals("SUPERVISOR") || usuario.equals("ADMIN") || usuario.equals("EDDYDATA")) && columnIndex == 5)) {
                    return true;
                }
                // Any other cell of a locked row is read-only for every user.
                if (linhasNaoEditaveis.contains(rowIndex)) {
                    return false;
                }
                return canEdit [columnIndex];
            }
        });
        jScrollPane1.setViewportView(tblEstorno);

        jLabel42.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel42.setForeground(new Color(102, 0, 0));
        jLabel42.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel42.setText("Total estornado:");

        // The total is display-only; only calcularTotal and limpar change it.
        txtTotal.setEditable(false);
        txtTotal.setForeground(new Color(102, 0, 0));
        txtTotal.setFont(new java.awt.Font("Dialog", 1, 11));
        txtTotal.setName(""); // NOI18N

        lblInserir.setBackground(new Color(255, 255, 255));
        lblInserir.setIcon(new ImageIcon(getClass().getResource("/img/incluir_16.png"))); // NOI18N
        lblInserir.setText("Inserir");
        lblInserir.setFont(new java.awt.Font("Dialog", 0, 11));
        lblInserir.setName(""); // NOI18N
        lblInserir.setOpaque(false);
        // Each link forwards its click to a one-line handler at the end of the class.
        lblInserir.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblInserirMouseClicked(evt);
            }
        });

        lblRemover.setBackground(new Color(255, 255, 255));
        lblRemover.setIcon(new ImageIcon(getClass().getResource("/img/excluir_16.png"))); // NOI18N
        lblRemover.setText("Remover");
        lblRemover.setFont(new java.awt.Font("Dialog", 0, 11));
        lblRemover.setName(""); // NOI18N
        lblRemover.setOpaque(false);
        lblRemover.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblRemoverMouseClicked(evt);
            }
        });

        lblSalvar.setBackground(new Color(255, 255, 255));
        lblSalvar.setIcon(new ImageIcon(getClass().getResource("/img/salvar_16.png"))); // NOI18N
        lblSalvar.setText("Salvar");
        lblSalvar.setFont(new java.awt.Font("Dialog", 0, 11));
        lblSalvar.setName(""); // NOI18N
        lblSalvar.setOpaque(false);
        lblSalvar.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblSalvarMouseClicked(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // Horizontally the three links sit at the left, the label and the 131-pixel total field
        // are pushed to the right, and the scroll pane spans the full width below them.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(lblInserir, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lblRemover, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lblSalvar, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jLabel42)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(txtTotal, GroupLayout.PREFERRED_SIZE, 131, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 598, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Vertically the table takes all spare height, and the links and total share one baseline
        // row at the bottom.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 342, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel42)
                    .addComponent(txtTotal, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblInserir, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblRemover, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblSalvar, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Runs the same insert path as the table's insert key, so podeInserirNovaLinha decides whether
     * a row is added.
     */
    private void lblInserirMouseClicked(MouseEvent evt) {//GEN-FIRST:event_lblInserirMouseClicked
        mtp.invocarInserir();
    }//GEN-LAST:event_lblInserirMouseClicked

    /**
     * Runs the remove hook, which may delete the row from the database immediately.
     */
    private void lblRemoverMouseClicked(MouseEvent evt) {//GEN-FIRST:event_lblRemoverMouseClicked
        mtp.invocarRemover();
    }//GEN-LAST:event_lblRemoverMouseClicked

    /**
     * Saves against the id given to setIdContrato; until it is set, salvar only shows an alert.
     */
    private void lblSalvarMouseClicked(MouseEvent evt) {//GEN-FIRST:event_lblSalvarMouseClicked
        salvar(idContrato);
    }//GEN-LAST:event_lblSalvarMouseClicked
}
