/*
 * Edits one reservation header together with its grid of items on a single form. The constructor
 * either clears everything for a new record or loads the stored header and its items. The grid
 * model mdl, the list removidos and the current idReserva are the state that loading, checking and
 * saving all share. On save, salvar runs its checks, then aplicar hands the header to the base
 * class and, only when that succeeds, writes the items in a separate transaction and reloads them.
 * A blank row stays at the bottom of the grid for typing, and both salvar and salvarItens skip any
 * row vazia reports as empty.
 */
package comum.cadastro.reservadotacao2;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.EddyConnection;
import componente.EddyFormattedTextField;
import componente.EddyLinkLabel;
import componente.EddyNumericField;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.tabela.ModeloTeclasPadrao;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Formulário da reserva de dotação 2: o cabeçalho é uma linha de CONTABIL_RESERVA2 (chave
 * ID_RESERVA, numerada como o maior + 1) e a grade são os itens em CONTABIL_RESERVA2_ITEM (ficha,
 * data, valor, valor do mês, observação, ativo, aditamento). Os itens são gravados depois do
 * cabeçalho, numa transação; os removidos só saem do banco ao salvar. O valor do mês vai para
 * VL_MES e VALOR_MES, as duas colunas lidas pelos relatórios.
 */
@SuppressWarnings("serial")
public class ReservaDotacao2Cad extends ModeloCadastro {

    /**
     * Column indexes into each grid row Vector, in the same order as the headers and the tipos
     * array in iniciarTabela. ID holds the database ID_RESERVA_ITEM and stays null for rows not
     * yet stored.
     */
    private static final int ID = 0, FICHA = 1, DATA = 2, VALOR = 3, VL_MES = 4, OBS = 5, ATIVO = 6, ADITAMENTO = 7;

    /**
     * Gives both the shared connection used for reads and the separate transaction used by
     * salvarItens.
     */
    private Acesso acesso;
    private int idExercicio;
    private String idOrgao;
    /**
     * Reservation number as bare text with no quotes. It is null while a new record has not been
     * numbered yet, and antesInserir fills it in.
     */
    private String idReserva;
    private Callback callback;
    private DefaultTableModel mdl;
    private ModeloTeclasPadrao teclas;
    /**
     * Database ids of grid rows removed by the user. They are deleted only when salvarItens
     * commits, and the list is cleared whenever the grid is rebuilt by novoRegistro or
     * preencherItens.
     */
    private List<Integer> removidos = new ArrayList<Integer>();

    public ReservaDotacao2Cad(Acesso acesso, String[] chave, int idExercicio, String idOrgao, String usuario) {
        super(acesso, "CONTABIL_RESERVA2", new String[]{"ID_RESERVA"}, chave);
        this.acesso = acesso;
        this.idExercicio = idExercicio;
        this.idOrgao = idOrgao;

        // This must run before novoRegistro or preencherItens, because initComponents is where
        // iniciarTabela creates mdl and teclas.
        initComponents();
        setRoot(pnlCorpo);
        // Each combo item shows a label and carries the stored code "0" or "1".
        txtTipo.addItem(new CampoValor("Preempenho - 0", "0"));
        txtTipo.addItem(new CampoValor("Sem Preempenho - 1", "1"));
        if (isInsercao()) {
            novoRegistro();
        } else {
            inserirValoresCampos();
            // The key arrives quoted, so "'12'" becomes "12". That matches aplicar, which stores
            // the key back through Util.quotarStr.
            idReserva = chave[0].replace("'", "").trim();
            txtId.setText(idReserva);
            preencherItens();
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private void novoRegistro() {
        // Dropping the key and idReserva makes the next save a fresh insert, and antesInserir then
        // numbers it.
        setChaveValor(null);
        idReserva = null;
        Util.limparCampos(pnlCorpo);
        removidos.clear();
        mdl.setRowCount(0);
        // The single empty row is the entry line for the first item.
        mdl.addRow(new Vector());
        txtProcesso.requestFocus();
    }

    private void preencherItens() {
        mdl.setRowCount(0);
        removidos.clear();
        String sql = "SELECT ID_RESERVA_ITEM, ID_FICHA, DATA, VALOR, VL_MES, OBS, ATIVO, ADITAMENTO FROM CONTABIL_RESERVA2_ITEM WHERE ID_RESERVA = ? ORDER BY ID_RESERVA_ITEM";
        try (PreparedStatement ps = acesso.getEddyConexao().prepareStatement(sql)) {
            // Items are matched by the reservation number as text, the same form salvarItens
            // writes into ID_RESERVA.
            ps.setString(1, idReserva);
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                // Nullable numbers are checked with getObject so an empty value stays null and
                // does not become 0.0. ATIVO reads as true unless it is exactly "N", and
                // ADITAMENTO is true only for "S".
                mdl.addRow(new Object[]{rs.getInt(1), Util.extrairInteiro(rs.getString(2)), Util.parseSqlToBrDate(rs.getDate(3)),
                    rs.getObject(4) == null ? null : rs.getDouble(4), rs.getObject(5) == null ? null : rs.getDouble(5), rs.getString(6),
                    !"N".equals(rs.getString(7)), "S".equals(rs.getString(8))});
            }
        } catch (SQLException ex) {
            Util.erro("Falha ao ler os itens da reserva.", ex);
        }
        // The blank row is added after the loop, so it is present even when the query fails or
        // returns nothing.
        mdl.addRow(new Vector());
    }

    private static boolean vazia(Vector linha) {
        // Only the columns from FICHA to OBS count. A row where only the ATIVO or ADITAMENTO boxes
        // were touched is still treated as empty and skipped. The size check covers rows shorter
        // than the column count.
        for (int i = FICHA; i <= OBS; i++) {
            if (i < linha.size() && linha.get(i) != null && !Util.extrairStr(linha.get(i)).trim().isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /** Mensagem do primeiro problema da linha, ou null quando ela pode ser gravada. */
    private String validarItem(Vector linha) {
        // The checks run in this order: ficha greater than zero, ficha present in this exercise
        // and orgao, a valid date, then a positive value. VL_MES and OBS are never checked.
        Object ficha = linha.size() > FICHA ? linha.get(FICHA) : null;
        // Util.extrairInteiro turns the cell into a number, so 0 and negative values both ask for
        // a ficha.
        if (ficha == null || Util.extrairInteiro(ficha) <= 0) {
            return "Digite a ficha do item!";
        }
        try (PreparedStatement ps = acesso.getEddyConexao().prepareStatement(
                "SELECT COUNT(*) FROM CONTABIL_FICHA_DESPESA WHERE ID_FICHA = ? AND ID_EXERCICIO = ? AND ID_ORGAO = ?")) {
            ps.setInt(1, Util.extrairInteiro(ficha));
            ps.setInt(2, idExercicio);
            ps.setString(3, idOrgao);
            ResultSet rs = ps.executeQuery();
            rs.next();
            if (rs.getInt(1) == 0) {
                return "Ficha " + ficha + " não encontrada no exercício!";
            }
        } catch (SQLException ex) {
            // A lookup failure is reported as an ordinary validation message, so the save simply
            // stops instead of throwing.
            return "Falha ao verificar a ficha: " + ex.getMessage();
        }
        if (!Util.isDate(linha.get(DATA), acesso.getSgbd())) {
            return "Digite uma data válida para o item!";
        }
        Double valor = (Double) linha.get(VALOR);
        if (valor == null || valor <= 0) {
            return "Digite um valor válido para o item!";
        }
        return null;
    }

    private void pararEdicao() {
        if (tblItens.getCellEditor() != null) {
            tblItens.getCellEditor().stopCellEditing();
        }
    }

    /** Cabeçalho e itens; as verificações param na primeira falha. */
    protected boolean salvar() {
        // Commits any value still open in a cell editor into mdl. Without it, the last cell typed
        // would be missed by the row checks below.
        pararEdicao();
        if (txtTipo.getSelectedIndex() == -1) {
            Util.mensagemAlerta("Selecione o tipo da reserva!");
            return false;
        }
        if (txtProcesso.getText().trim().isEmpty()) {
            Util.mensagemAlerta("Digite o processo da reserva!");
            return false;
        }
        // Every non-empty row is checked, including rows loaded from the database, and the first
        // failing row's message is the one shown.
        for (Object o : mdl.getDataVector()) {
            Vector linha = (Vector) o;
            if (!vazia(linha)) {
                String erro = validarItem(linha);
                if (erro != null) {
                    Util.mensagemAlerta(erro);
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    protected void antesInserir() {
        // The next number is the largest ID_RESERVA read as an integer, plus 1. With 7 and 12
        // stored it gives 13, and on an empty table COALESCE gives 0 + 1 = 1.
        try (PreparedStatement ps = acesso.getEddyConexao().prepareStatement("SELECT COALESCE(MAX(CAST(ID_RESERVA AS INTEGER)), 0) + 1 FROM CONTABIL_RESERVA2")) {
            ResultSet rs = ps.executeQuery();
            rs.next();
            idReserva = String.valueOf(rs.getInt(1));
        } catch (SQLException ex) {
            // The SQLException is wrapped because this override cannot throw checked exceptions.
            throw new RuntimeException(ex.getMessage(), ex);
        }
        // Shows the new number on the form before the header is written.
        txtId.setText(idReserva);
    }

    @Override
    protected CampoValor[] camposExtrasInserir() {
        // Supplies the columns the form fields do not carry, with the exercise converted to text.
        return new CampoValor[]{new CampoValor(idReserva, "ID_RESERVA"), new CampoValor(String.valueOf(idExercicio), "ID_EXERCICIO"),
            new CampoValor(idOrgao, "ID_ORGAO")};
    }

    @Override
    public boolean aplicar() {
        // When the header save fails, the items are not touched at all.
        boolean saida = super.aplicar();
        if (saida) {
            try {
                salvarItens();
                // Stores the quoted number as the form's key, the same form the constructor
                // strips.
                setChaveValor(new String[]{Util.quotarStr(idReserva)});
                // The reload fills the ID cell of rows just inserted and empties removidos.
                // Without it, a second save would insert those rows again, since their ID would
                // still be null.
                preencherItens();
            } catch (SQLException ex) {
                Util.erro("Falha ao salvar os itens da reserva.", ex);
                return false;
            }
        }
        return saida;
    }

    private void salvarItens() throws SQLException {
        // Item writes use their own connection, so all inserts, updates and deletes commit or roll
        // back together.
        EddyConnection c = acesso.novaTransacao();
        try {
            PreparedStatement ins = c.prepareStatement("INSERT INTO CONTABIL_RESERVA2_ITEM (ID_FICHA, DATA, VALOR, VL_MES, VALOR_MES, OBS, ATIVO, ADITAMENTO, "
                    + "ID_RESERVA, ID_EXERCICIO, ID_ORGAO, ID_RESERVA_ITEM) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
            PreparedStatement upd = c.prepareStatement("UPDATE CONTABIL_RESERVA2_ITEM SET ID_FICHA = ?, DATA = ?, VALOR = ?, VL_MES = ?, VALOR_MES = ?, "
                    + "OBS = ?, ATIVO = ?, ADITAMENTO = ? WHERE ID_RESERVA_ITEM = ?");
            // Stays 0 until the first new row is reached, so the MAX query runs only when
            // something is actually inserted.
            int proximo = 0;
            for (Object o : mdl.getDataVector()) {
                Vector linha = (Vector) o;
                if (vazia(linha)) {
                    continue;
                }
                Integer id = (Integer) linha.get(ID);
                // A null ID means the row has never been stored, so it is inserted. Otherwise it
                // is updated by its id.
                PreparedStatement ps = id == null ? ins : upd;
                // The ficha is passed as text built from the number, so an entry like "0042" is
                // written as "42".
                ps.setString(1, String.valueOf(Util.extrairInteiro(linha.get(FICHA))));
                ps.setDate(2, Util.parseBrStrToSqlDate(Util.extrairStr(linha.get(DATA))));
                ps.setDouble(3, (Double) linha.get(VALOR));
                // The same nullable value goes to both VL_MES and VALOR_MES. setObject with
                // Types.DOUBLE lets an empty cell be written as SQL NULL.
                ps.setObject(4, linha.get(VL_MES), Types.DOUBLE);
                ps.setObject(5, linha.get(VL_MES), Types.DOUBLE);
                ps.setString(6, Util.extrairStr(linha.get(OBS)));
                // Only an explicit FALSE is written as "N", so a null checkbox is stored as
                // active. This mirrors the reading in preencherItens.
                ps.setString(7, Boolean.FALSE.equals(linha.get(ATIVO)) ? "N" : "S");
                ps.setString(8, Boolean.TRUE.equals(linha.get(ADITAMENTO)) ? "S" : "N");
                if (id == null) {
                    if (proximo == 0) {
                        // Read on the transaction connection c. For example, with a current
                        // maximum of 40 and three new rows, they get 41, 42 and 43.
                        proximo = acesso.getPrimeiroValorInt(c, "SELECT COALESCE(MAX(ID_RESERVA_ITEM), 0) + 1 FROM CONTABIL_RESERVA2_ITEM");
                    }
                    ps.setString(9, idReserva);
                    ps.setInt(10, idExercicio);
                    ps.setString(11, idOrgao);
                    ps.setInt(12, proximo++);
                } else {
                    // For updates, parameter 9 is the WHERE id rather than ID_RESERVA.
                    ps.setInt(9, id);
                }
                ps.executeUpdate();
            }
            // Deletes run after the inserts and updates, inside the same transaction.
            PreparedStatement del = c.prepareStatement("DELETE FROM CONTABIL_RESERVA2_ITEM WHERE ID_RESERVA_ITEM = ?");
            for (int id : removidos) {
                del.setInt(1, id);
                del.executeUpdate();
            }
            c.commit();
        } catch (SQLException ex) {
            // Undoes every item write made so far, then passes the error on to aplicar, which
            // reports it and returns false.
            c.rollback();
            throw ex;
        } finally {
            // The transaction connection is closed on every path, whether it committed or failed.
            c.close();
        }
    }

    @Override
    public void fechar() {
        super.fechar();
        if (callback != null) {
            // Runs after the form closes, whether it was saved or cancelled, so the caller can
            // react.
            callback.acao();
        }
    }

    private void iniciarTabela() {
        mdl = new DefaultTableModel(new Object[0][0],
                new String[]{"Id.", "Ficha", "Data", "Valor", "Valor do mês", "Observação", "Ativo", "Aditamento"}) {
            // DATA is typed as String because the masked editor edits it as text. salvarItens
            // parses it with Util.parseBrStrToSqlDate.
            Class[] tipos = {Integer.class, Integer.class, String.class, Double.class, Double.class, String.class, Boolean.class, Boolean.class};

            @Override
            public Class getColumnClass(int coluna) {
                return tipos[coluna];
            }

            @Override
            public boolean isCellEditable(int linha, int coluna) {
                // The id column is read-only because it is filled only from the database.
                return coluna != ID;
            }
        };
        tblItens.setModel(mdl);
        tblItens.setFont(new Font("Dialog", 0, 11));
        Util.addOnColumnEddyFormattedEditor("##/##/####", tblItens.getFont(), tblItens.getColumnModel().getColumn(DATA));
        Util.addOnColumnEddyDoubleEditor(tblItens.getFont(), tblItens.getColumnModel().getColumn(VALOR));
        Util.addOnColumnEddyDoubleEditor(tblItens.getFont(), tblItens.getColumnModel().getColumn(VL_MES));
        // The eight widths line up with the eight columns in order.
        int[] larguras = {40, 60, 80, 100, 100, 300, 50, 70};
        for (int i = 0; i < larguras.length; i++) {
            tblItens.getColumnModel().getColumn(i).setPreferredWidth(larguras[i]);
        }
        teclas = new ModeloTeclasPadrao(tblItens) {
            @Override
            public boolean podeInserirNovaLinha(Vector ultimaLinha) {
                // Refusing when the last row is empty keeps at most one blank row at the bottom.
                // Refusing when it is invalid stops a new row from being opened beneath a bad one.
                if (vazia(ultimaLinha)) {
                    return false;
                }
                String erro = validarItem(ultimaLinha);
                if (erro != null) {
                    Util.mensagemAlerta(erro);
                    return false;
                }
                return true;
            }

            @Override
            public boolean podeRemoverLinha(Vector linha) {
                if (!Util.confirmado("Deseja remover o item selecionado?")) {
                    return false;
                }
                // When the last remaining row is being removed, a blank row is added first, so the
                // grid never ends up with no rows.
                if (tblItens.getRowCount() == 1) {
                    mdl.addRow(new Vector());
                }
                // Rows never stored have nothing to delete, so only rows with an id are queued.
                if (linha.get(ID) != null) {
                    removidos.add((Integer) linha.get(ID));
                }
                return true;
            }
        };
    }

    private void initComponents() {
        pnlCorpo = new JPanel();
        txtId = new JTextField();
        txtTipo = new JComboBox();
        txtProcesso = new JTextField();
        txtAdjudica = new EddyFormattedTextField();
        txtCancelamento = new EddyFormattedTextField();
        txtVlAdjudica = new EddyNumericField();
        tblItens = new JTable();
        JPanel pnlCentro = new JPanel(new BorderLayout());
        JPanel pnlItens = new JPanel();
        JScrollPane scrlItens = new JScrollPane(tblItens);
        JLabel lblItens = new JLabel("Itens da reserva");
        JSeparator separador = new JSeparator();
        EddyLinkLabel lblInserir = new EddyLinkLabel();
        EddyLinkLabel lblRemover = new EddyLinkLabel();
        JButton btnIncluir = new JButton("Salvar & Novo");
        JButton btnSalvar = new JButton("Salvar & Fechar");
        JButton btnCancelar = new JButton("Cancelar");

        setLayout(new BorderLayout());
        // The top shows the title strip, the center holds the header fields above the item grid,
        // and the south holds the buttons.
        add(montarTopo("Reserva de Dotação"), BorderLayout.NORTH);

        pnlCorpo.setBackground(new Color(250, 250, 250));
        txtId.setEditable(false);
        txtTipo.setName("TIPO");
        txtProcesso.setName("PROCESSO");
        txtAdjudica.setMask("##/##/####");
        txtAdjudica.setName("DT_ADJUDICA");
        txtCancelamento.setMask("##/##/####");
        txtCancelamento.setName("DT_CANCELAMENTO");
        txtVlAdjudica.setName("VL_ADJUDICA");
        montarCorpo(pnlCorpo, new String[]{"Id.:", "Tipo:", "Processo:", "Data adjudicação:", "Data cancelamento:", "Vl. adjudicado:"},
                new JComponent[]{txtId, txtTipo, txtProcesso, txtAdjudica, txtCancelamento, txtVlAdjudica},
                new int[]{80, 200, 200, 90, 90, 120});
        pnlCentro.add(pnlCorpo, BorderLayout.NORTH);

        iniciarTabela();
        pnlItens.setBackground(new Color(255, 255, 255));
        lblItens.setFont(new Font("Dialog", 1, 11));
        separador.setForeground(new Color(0, 102, 0));
        lblInserir.setText("Inserir item");
        lblInserir.setFont(new Font("Dialog", 0, 11));
        lblInserir.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                // The links go through teclas, so they apply the same checks as the keyboard
                // shortcuts.
                teclas.invocarInserir();
            }
        });
        lblRemover.setText("Remover item");
        lblRemover.setFont(new Font("Dialog", 0, 11));
        lblRemover.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                teclas.invocarRemover();
            }
        });
        GroupLayout layout = new GroupLayout(pnlItens);
        pnlItens.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING)
            .add(separador)
            .add(layout.createSequentialGroup().addContainerGap().add(lblItens).addPreferredGap(LayoutStyle.UNRELATED)
                .add(lblInserir).addPreferredGap(LayoutStyle.RELATED).add(lblRemover).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .add(scrlItens, GroupLayout.DEFAULT_SIZE, 700, Short.MAX_VALUE));
        layout.setVerticalGroup(layout.createSequentialGroup()
            .add(separador, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED)
            .add(layout.createParallelGroup(GroupLayout.BASELINE).add(lblItens).add(lblInserir).add(lblRemover))
            .addPreferredGap(LayoutStyle.RELATED).add(scrlItens, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE));
        pnlCentro.add(pnlItens, BorderLayout.CENTER);
        add(pnlCentro, BorderLayout.CENTER);

        btnIncluir.setMnemonic('O');
        btnIncluir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // On success the form is cleared for another reservation. On failure, the base
                // class's last error message, if it has one, is shown.
                if (aplicar()) {
                    novoRegistro();
                } else if (getUltimaMsgErro() != null) {
                    Util.erro("Falha ao salvar.", getUltimaMsgErro());
                }
            }
        });
        btnSalvar.setMnemonic('F');
        btnSalvar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                if (aplicar()) {
                    // Closing here also fires the callback through fechar.
                    fechar();
                } else if (getUltimaMsgErro() != null) {
                    Util.erro("Falha ao salvar.", getUltimaMsgErro());
                }
            }
        });
        btnCancelar.setMnemonic('C');
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Closes without saving, but fechar still runs the callback.
                fechar();
            }
        });
        add(montarBaixo(btnIncluir, btnSalvar, btnCancelar), BorderLayout.SOUTH);
    }

    /** Faixa do título com a linha verde abaixo, como nos formulários irmãos. */
    private static JPanel montarTopo(String titulo) {
        JPanel pnlTopo = new JPanel();
        JLabel lblTitulo = new JLabel(titulo);
        JSeparator separador = new JSeparator();
        pnlTopo.setBackground(new Color(250, 250, 250));
        lblTitulo.setFont(new Font("Dialog", 1, 11));
        separador.setForeground(new Color(0, 102, 0));
        GroupLayout layout = new GroupLayout(pnlTopo);
        pnlTopo.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup().addContainerGap().add(lblTitulo).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .add(separador, GroupLayout.DEFAULT_SIZE, 540, Short.MAX_VALUE));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup().addContainerGap().add(lblTitulo).addPreferredGap(LayoutStyle.UNRELATED)
                .add(separador, GroupLayout.PREFERRED_SIZE, 5, GroupLayout.PREFERRED_SIZE)));
        return pnlTopo;
    }

    /** Faixa dos botões, separada do corpo por uma linha, com os botões na ordem dada. */
    private static JPanel montarBaixo(JButton... botoes) {
        JPanel pnlBaixo = new JPanel();
        JSeparator separador = new JSeparator();
        pnlBaixo.setBackground(new Color(255, 255, 255));
        separador.setForeground(new Color(0, 102, 0));
        GroupLayout layout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(layout);
        GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup().addContainerGap();
        GroupLayout.ParallelGroup vertical = layout.createParallelGroup(GroupLayout.BASELINE);
        // The buttons are placed left to right in the order given, and they share one colour and
        // one font.
        for (JButton b : botoes) {
            b.setBackground(new Color(204, 204, 204));
            b.setFont(new Font("Dialog", 0, 11));
            horizontal.add(b).addPreferredGap(LayoutStyle.RELATED);
            vertical.add(b);
        }
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING)
            .add(separador, GroupLayout.DEFAULT_SIZE, 540, Short.MAX_VALUE)
            .add(horizontal.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup().add(separador, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED).add(vertical).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        return pnlBaixo;
    }

    /** Uma linha por campo: o rótulo à esquerda e o campo, com a largura dada, à direita. */
    private static void montarCorpo(JPanel painel, String[] rotulos, JComponent[] campos, int[] larguras) {
        GroupLayout layout = new GroupLayout(painel);
        painel.setLayout(layout);
        GroupLayout.ParallelGroup colRotulos = layout.createParallelGroup(GroupLayout.LEADING);
        GroupLayout.ParallelGroup colCampos = layout.createParallelGroup(GroupLayout.LEADING);
        GroupLayout.SequentialGroup linhas = layout.createSequentialGroup().addContainerGap();
        // Loops over campos, so rotulos and larguras need at least as many entries as there are
        // fields.
        for (int i = 0; i < campos.length; i++) {
            JLabel rotulo = new JLabel(rotulos[i]);
            rotulo.setFont(new Font("Dialog", 1, 11));
            campos[i].setFont(new Font("Dialog", 0, 11));
            colRotulos.add(rotulo);
            // Setting both the minimum and maximum to PREFERRED_SIZE fixes each field at its given
            // width, for example 80 for the id, so fields do not stretch with the window.
            colCampos.add(campos[i], GroupLayout.PREFERRED_SIZE, larguras[i], GroupLayout.PREFERRED_SIZE);
            // A baseline group for each field keeps its label level with its text.
            linhas.add(layout.createParallelGroup(GroupLayout.BASELINE).add(rotulo)
                    .add(campos[i], GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED);
        }
        layout.setHorizontalGroup(layout.createSequentialGroup().addContainerGap().add(colRotulos)
            .addPreferredGap(LayoutStyle.UNRELATED).add(colCampos).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        layout.setVerticalGroup(linhas.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
    }

    private JPanel pnlCorpo;
    private JTable tblItens;
    private EddyFormattedTextField txtAdjudica;
    private EddyFormattedTextField txtCancelamento;
    private JTextField txtId;
    private JTextField txtProcesso;
    /**
     * Holds the two CampoValor items added in the constructor, and salvar requires one of them to
     * be selected.
     */
    private JComboBox txtTipo;
    private EddyNumericField txtVlAdjudica;
}
