/*
 * Edits the judgment record of one bidding process and its list of appeals, keyed by process,
 * modality, exercise and agency. The constructor builds the form and fills the yes/no and result
 * combos. It then sets up the appeal table and loads any stored judgment row and its appeals
 * through the shared connection. Appeals are added and removed only in the in-memory table model;
 * nothing reaches the database until the owner calls salvarJulgamento, which validates the three
 * minutes questions, inserts or updates the judgment row and rewrites its appeals. Showing the tab
 * calls setAba(13) on the owning prestação.
 */
package comum.licitacao;

import componente.Acesso;
import componente.EddyConnection;
import componente.EddyFormattedTextField;
import componente.EddyLinkLabel;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;
import eddydata.sql.Valor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Aba "Julgamento/Recursos" da prestação de contas (PrestacaoContaCad, caso 13): atas de abertura
 * e de julgamento, quadro comparativo e sessão pública do processo (LICITACAO_JULGAMENTO, uma linha
 * por processo) e os recursos interpostos (LICITACAO_RECURSO_SYRIRIA). Grava na transação da
 * prestação, que faz o commit.
 */
public class JulgamentoCad extends ModeloCadastro {

    /**
     * Supplies getSgbd for date validation and runs the next-id query in salvarJulgamento.
     */
    private final Acesso acesso;
    /**
     * Every statement here is prepared on this connection, and this class never commits it.
     */
    private final EddyConnection transacao;
    /**
     * Four lookup values bound in this order to ID_PROCESSO, ID_MODALIDADE, ID_EXERCICIO and
     * ID_ORGAO; every key query passes the array as is, so that order must be kept.
     */
    private final Object[] chave;
    private final PrestacaoContaCad prestacao;
    /**
     * Backs tblRecurso. Columns 0 to 4 hold the document, date text, deadline code, result code
     * and decision pages, and salvarJulgamento reads them by index.
     */
    private EddyTableModel mdlRecurso;

    /** chaveValor: processo, modalidade, exercício e órgão (com ou sem aspas). */
    public JulgamentoCad(Acesso acesso, EddyConnection transacao, String[] chaveValor, String id_orgao, int id_exercicio, PrestacaoContaCad prestacao) {
        super(acesso);
        this.acesso = acesso;
        this.transacao = transacao;
        this.prestacao = prestacao;
        // Strips single quotes from the text parts and parses the two numeric parts after
        // trimming. For example {"'15'", " 2", "7", "'01'"} becomes {"15", 2, 7, "01"}. A
        // non-numeric modality or exercise throws NumberFormatException out of the constructor.
        chave = new Object[]{chaveValor[0].replace("'", ""), Integer.valueOf(chaveValor[1].trim()),
            Integer.valueOf(chaveValor[2].trim()), chaveValor[3].replace("'", "")};
        // The order matters: the combos and the table exist only after initComponents, and
        // preencher needs the combo items and table columns in place to select values and add
        // rows.
        initComponents();
        preencherCombos();
        iniciarTabela();
        preencher();
    }

    /**
     * Binds each argument with setObject at 1-based positions, so the argument order must match
     * the placeholders; the caller closes the statement.
     */
    private PreparedStatement preparar(String sql, Object... p) throws SQLException {
        PreparedStatement ps = transacao.prepareStatement(sql);
        for (int i = 0; i < p.length; i++) {
            ps.setObject(i + 1, p[i]);
        }
        return ps;
    }

    /**
     * Takes text/code pairs such as "Sim", "S" and builds each Valor with the code first; an odd
     * count throws ArrayIndexOutOfBoundsException. Leaving no item selected lets conferir and
     * inserirRecurso detect an unanswered combo.
     */
    private static void itens(JComboBox cb, String... aliasValor) {
        for (int i = 0; i < aliasValor.length; i += 2) {
            cb.addItem(new Valor(aliasValor[i + 1], aliasValor[i]));
        }
        cb.setSelectedIndex(-1);
    }

    private static String valor(JComboBox cb) {
        // Null when nothing is selected, so unanswered combos are stored as null.
        return cb.getSelectedItem() == null ? null : (String) ((Valor) cb.getSelectedItem()).getValor();
    }

    private static void selecionar(JComboBox cb, String valor) {
        // JComboBox selects only an item equal to the new Valor, so matching rests on Valor's
        // equality; null clears the selection, and the trim drops trailing spaces from the stored
        // value.
        cb.setSelectedItem(valor == null ? null : new Valor(valor.trim()));
    }

    private void preencherCombos() {
        // All six yes/no combos share the codes S and N.
        for (JComboBox cb : new JComboBox[]{cbJulgamento, cbAbertura, cbAtaJulgamento, cbComparativo, cbSessao, cbPrazo}) {
            itens(cb, "Sim", "S", "Não", "N");
        }
        // The codes do not follow list order: Desprovido is 2 and Provido Parcialmente is 3.
        itens(cbResultado, "Provido", "1", "Provido Parcialmente", "3", "Desprovido", "2", "Não Julgado", "4");
    }

    private void iniciarTabela() {
        mdlRecurso = (EddyTableModel) tblRecurso.getModel();
        // The column order here is the index order used by preencher, inserirRecurso and
        // salvarJulgamento.
        String[] titulos = {"CPF/CNPJ", "Data recurso", "Respeitado o prazo", "Resultado", "Decisão folhas"};
        for (String t : titulos) {
            EddyTableModel.Column c = new EddyTableModel.Column();
            c.setColumn(t);
            c.setAlign(SwingConstants.LEFT);
            mdlRecurso.addColumn(c);
        }
        EddyTableCellRenderer cr = new EddyTableCellRenderer();
        for (int i = 0; i < tblRecurso.getColumnModel().getColumnCount(); i++) {
            tblRecurso.getColumnModel().getColumn(i).setCellRenderer(cr);
        }
    }

    /**
     * Reads only the first row matching the key; with no row the form stays blank and no appeals
     * are read.
     */
    private void preencher() {
        try (PreparedStatement ps = preparar("SELECT ID_JULGAMENTO, JULGAMENTO, DATA_JULGAMENTO, ABERTURA, DATA_ABERTURA, ATA_JULGAMENTO, "
                + "DATA_ATA_JULGAMENTO, COMPARATIVO, SESSAO, FOLHAS_SESSAO FROM LICITACAO_JULGAMENTO "
                + "WHERE ID_PROCESSO = ? AND ID_MODALIDADE = ? AND ID_EXERCICIO = ? AND ID_ORGAO = ?", chave)) {
            ResultSet rs = ps.executeQuery();
            if (rs.next()) {
                // The judgment id, not the process key, links the appeals, as the second query
                // shows.
                int id = rs.getInt(1);
                selecionar(cbJulgamento, rs.getString(2));
                txtDataJulgamento.setText(Util.parseSqlToBrDate(rs.getDate(3)));
                selecionar(cbAbertura, rs.getString(4));
                txtDataAbertura.setText(Util.parseSqlToBrDate(rs.getDate(5)));
                selecionar(cbAtaJulgamento, rs.getString(6));
                txtDataAtaJulgamento.setText(Util.parseSqlToBrDate(rs.getDate(7)));
                selecionar(cbComparativo, rs.getString(8));
                selecionar(cbSessao, rs.getString(9));
                txtFolhasSessao.setText(Util.extrairStr(rs.getString(10)));
                PreparedStatement ps2 = preparar("SELECT NUMERO_DOC, DATA_RECURSO, PRAZO, RESULTADO, DECISAO_FOLHAS "
                        + "FROM LICITACAO_RECURSO_SYRIRIA WHERE ID_JULGAMENTO = ?", id);
                ResultSet rs2 = ps2.executeQuery();
                while (rs2.next()) {
                    EddyTableModel.Row r = mdlRecurso.addRow();
                    r.setCellData(0, rs2.getString(1));
                    // Kept as text, the same kind of value inserirRecurso puts in column 1, which
                    // salvarJulgamento parses back with parseBrStrToSqlDate.
                    r.setCellData(1, Util.parseSqlToBrDate(rs2.getDate(2)));
                    r.setCellData(2, Util.extrairStr(rs2.getString(3)));
                    // The result is kept as its stored code, so the table shows codes such as 1 or
                    // 4 rather than the combo labels.
                    r.setCellData(3, Util.extrairStr(rs2.getString(4)));
                    r.setCellData(4, Util.extrairStr(rs2.getString(5)));
                }
                ps2.close();
            }
        } catch (SQLException e) {
            // Fields filled before the failure keep their loaded values.
            Util.erro("Falha ao buscar o julgamento.", e);
        }
    }

    /** O documento do recorrente vai ao tribunal e deve ser um CPF ou CNPJ válido. */
    private void inserirRecurso() {
        // The document is trimmed; the date is checked as the masked text stands.
        String doc = txtRecursoDoc.getText().trim();
        // Every appeal field except the decision pages is required; an unselected combo reports
        // index -1.
        if (doc.isEmpty() || !Util.isDate(txtRecursoData.getText(), acesso.getSgbd())
                || cbPrazo.getSelectedIndex() == -1 || cbResultado.getSelectedIndex() == -1) {
            Util.mensagemAlerta("Informe todos campos!");
            return;
        }
        // The document is accepted when either the CPF check or the CNPJ check passes.
        if (!Util.cpfValido(doc) && !Util.cnpjValido(doc)) {
            Util.mensagemAlerta("CPF/CNPJ inválido!");
            return;
        }
        // The row holds the codes of both combos, the same form as rows loaded by preencher.
        EddyTableModel.Row r = mdlRecurso.addRow();
        r.setCellData(0, doc);
        r.setCellData(1, txtRecursoData.getText());
        r.setCellData(2, valor(cbPrazo));
        r.setCellData(3, valor(cbResultado));
        r.setCellData(4, txtRecursoFolhas.getText().trim());
        mdlRecurso.fireTableDataChanged();
        // Clears the inputs so the next appeal starts blank and unselected.
        txtRecursoDoc.setText("");
        txtRecursoData.setText("");
        txtRecursoFolhas.setText("");
        cbPrazo.setSelectedIndex(-1);
        cbResultado.setSelectedIndex(-1);
    }

    /**
     * Only changes the table model; the stored appeals are replaced at the next salvarJulgamento.
     */
    private void removerRecurso() {
        if (tblRecurso.getSelectedRow() == -1) {
            Util.mensagemAlerta("Selecione um item!");
            return;
        }
        // No row sorter is set on tblRecurso, so the selected view index is also the model index.
        mdlRecurso.removeRow(tblRecurso.getSelectedRow());
    }

    /** Responde "S" exige a data da ata correspondente. */
    private boolean conferir(JComboBox cb, EddyFormattedTextField data, String pergunta) {
        if (cb.getSelectedIndex() == -1) {
            Util.mensagemAlerta("Informe se " + pergunta);
            return false;
        }
        // With N, or any code other than S, the date text is not checked, yet it is still saved
        // through data().
        if ("S".equals(valor(cb)) && !Util.isDate(data.getText(), acesso.getSgbd())) {
            Util.mensagemAlerta("Informe a data: " + pergunta);
            return false;
        }
        return true;
    }

    /**
     * Confere as respostas e grava julgamento e recursos na transação da prestação (sem commit);
     * false quando falta alguma resposta ou data, ou quando a gravação falha.
     */
    public boolean salvarJulgamento() {
        // Stops at the first failed question, so the user sees one alert at a time; the comparison
        // and session combos are not checked and are saved as null when unanswered.
        if (!conferir(cbJulgamento, txtDataJulgamento, "há ata de abertura da sessão")
                || !conferir(cbAbertura, txtDataAbertura, "há ata de abertura das propostas")
                || !conferir(cbAtaJulgamento, txtDataAtaJulgamento, "há ata de julgamento")) {
            return false;
        }
        // The order of the nine values matches the SET list of the UPDATE and the first nine
        // columns of the INSERT.
        Object[] campos = {valor(cbJulgamento), data(txtDataJulgamento), valor(cbAbertura), data(txtDataAbertura),
            valor(cbAtaJulgamento), data(txtDataAtaJulgamento), valor(cbComparativo), valor(cbSessao), txtFolhasSessao.getText().trim()};
        try {
            Integer id = null;
            // Looks up the existing row by the natural key to choose between insert and update.
            try (PreparedStatement ps = preparar("SELECT ID_JULGAMENTO FROM LICITACAO_JULGAMENTO "
                    + "WHERE ID_PROCESSO = ? AND ID_MODALIDADE = ? AND ID_EXERCICIO = ? AND ID_ORGAO = ?", chave)) {
                ResultSet rs = ps.executeQuery();
                if (rs.next()) {
                    id = rs.getInt(1);
                }
            }
            String sql;
            if (id == null) {
                // The new id is one above the current maximum, or 1 for an empty table, read on
                // the same transaction.
                id = acesso.getPrimeiroValorInt(transacao, "SELECT COALESCE(MAX(ID_JULGAMENTO), 0) + 1 FROM LICITACAO_JULGAMENTO");
                // Both statements take the nine fields, then the id, then the four key values, so
                // the single binding call below serves either.
                sql = "INSERT INTO LICITACAO_JULGAMENTO (JULGAMENTO, DATA_JULGAMENTO, ABERTURA, DATA_ABERTURA, ATA_JULGAMENTO, DATA_ATA_JULGAMENTO, "
                        + "COMPARATIVO, SESSAO, FOLHAS_SESSAO, ID_JULGAMENTO, ID_PROCESSO, ID_MODALIDADE, ID_EXERCICIO, ID_ORGAO) "
                        + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
            } else {
                sql = "UPDATE LICITACAO_JULGAMENTO SET JULGAMENTO = ?, DATA_JULGAMENTO = ?, ABERTURA = ?, DATA_ABERTURA = ?, ATA_JULGAMENTO = ?, "
                        + "DATA_ATA_JULGAMENTO = ?, COMPARATIVO = ?, SESSAO = ?, FOLHAS_SESSAO = ? "
                        + "WHERE ID_JULGAMENTO = ? AND ID_PROCESSO = ? AND ID_MODALIDADE = ? AND ID_EXERCICIO = ? AND ID_ORGAO = ?";
            }
            try (PreparedStatement ps = preparar(sql, campos[0], campos[1], campos[2], campos[3], campos[4], campos[5], campos[6],
                    campos[7], campos[8], id, chave[0], chave[1], chave[2], chave[3])) {
                ps.executeUpdate();
            }
            // Appeals are replaced as a whole: delete by id, then insert every table row, so
            // removals made in the table take effect here.
            try (PreparedStatement ps = preparar("DELETE FROM LICITACAO_RECURSO_SYRIRIA WHERE ID_JULGAMENTO = ?", id)) {
                ps.executeUpdate();
            }
            for (int i = 0; i < mdlRecurso.getRowCount(); i++) {
                EddyTableModel.Row r = mdlRecurso.getRow(i);
                // Column 1 text goes through extrairStr and then parseBrStrToSqlDate; columns 2
                // and 3 carry the codes taken from the combos or the database.
                try (PreparedStatement ps = preparar("INSERT INTO LICITACAO_RECURSO_SYRIRIA (ID_JULGAMENTO, NUMERO_DOC, DATA_RECURSO, PRAZO, RESULTADO, DECISAO_FOLHAS) "
                        + "VALUES (?, ?, ?, ?, ?, ?)", id, r.getCell(0).getData(), Util.parseBrStrToSqlDate(Util.extrairStr(r.getCell(1).getData())),
                        r.getCell(2).getData(), r.getCell(3).getData(), r.getCell(4).getData())) {
                    ps.executeUpdate();
                }
            }
        } catch (SQLException e) {
            // Returns false on any SQL error; statements already run remain on the shared
            // transaction.
            Util.erro("Falha ao salvar o julgamento.", e);
            return false;
        }
        return true;
    }

    /**
     * Converts the masked text of a date field to a SQL date for binding.
     */
    private static java.sql.Date data(EddyFormattedTextField campo) {
        return Util.parseBrStrToSqlDate(campo.getText());
    }

    private JLabel rotulo(String texto) {
        JLabel l = new JLabel(texto);
        l.setFont(new Font("Bitstream Vera Sans", 1, 11));
        return l;
    }

    /**
     * Names each field after its database column.
     */
    private JComboBox combo(String coluna) {
        JComboBox cb = new JComboBox();
        cb.setName(coluna);
        cb.setBackground(new Color(250, 250, 255));
        cb.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cb.setForeground(new Color(0, 0, 102));
        return cb;
    }

    /**
     * The ##/##/#### mask limits input to an eight-digit date layout.
     */
    private EddyFormattedTextField campoData(String coluna) {
        EddyFormattedTextField f = new EddyFormattedTextField();
        f.setName(coluna);
        f.setFont(new Font("Bitstream Vera Sans", 0, 12));
        f.setMask("##/##/####");
        return f;
    }

    private void initComponents() {
        JPanel pnlCorpoGlobal = new JPanel();
        JPanel panelRecurso = new JPanel();
        JLabel lbl1 = rotulo("Há ata de abertura da sessão (habilitação)?:");
        JLabel lbl2 = rotulo("Há ata de abertura das propostas?:");
        JLabel lbl3 = rotulo("Há ata de julgamento?:");
        JLabel lbl4 = rotulo("Há quadro comparativo de preços?:");
        JLabel lbl5 = rotulo("Houve sessão pública?:");
        JLabel lblData1 = rotulo("Data:");
        JLabel lblData2 = rotulo("Data:");
        JLabel lblData3 = rotulo("Data:");
        JLabel lblFolhas = rotulo("Folhas:");
        JLabel lblDoc = rotulo("CPF/CNPJ:");
        JLabel lblDataRec = rotulo("Data:");
        JLabel lblPrazo = rotulo("Prazo respeitado:");
        JLabel lblResultado = rotulo("Resultado:");
        JLabel lblDecisao = rotulo("Decisão (folhas):");
        cbJulgamento = combo("JULGAMENTO");
        cbAbertura = combo("ABERTURA");
        cbAtaJulgamento = combo("ATA_JULGAMENTO");
        cbComparativo = combo("COMPARATIVO");
        cbSessao = combo("SESSAO");
        cbPrazo = combo("PRAZO");
        cbResultado = combo("RESULTADO");
        txtDataJulgamento = campoData("DATA_JULGAMENTO");
        txtDataAbertura = campoData("DATA_ABERTURA");
        txtDataAtaJulgamento = campoData("DATA_ATA_JULGAMENTO");
        txtRecursoData = campoData("DATA_RECURSO");
        txtFolhasSessao = new JTextField();
        txtFolhasSessao.setName("FOLHAS_SESSAO");
        txtRecursoDoc = new JTextField();
        txtRecursoDoc.setName("NUMERO_DOC");
        txtRecursoFolhas = new JTextField();
        txtRecursoFolhas.setName("DECISAO_FOLHAS");
        JButton btnAdicionar = new JButton("Adicionar");
        EddyLinkLabel lblRemover = new EddyLinkLabel();
        JScrollPane scrlRecurso = new JScrollPane();
        tblRecurso = new JTable(new EddyTableModel());

        // Each time the tab becomes visible it calls setAba(13) on the owning prestação, which
        // must be non-null by then.
        addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent evt) {
                prestacao.setAba(13);
            }
        });
        setLayout(new BorderLayout());
        pnlCorpoGlobal.setBackground(new Color(255, 255, 255));
        panelRecurso.setBackground(new Color(255, 255, 255));
        panelRecurso.setBorder(BorderFactory.createTitledBorder(null, "Recursos", 0, 0, new Font("Bitstream Vera Sans", 1, 11)));
        btnAdicionar.setBackground(new Color(204, 204, 204));
        btnAdicionar.setFont(new Font("Dialog", 0, 11));
        btnAdicionar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                inserirRecurso();
            }
        });
        lblRemover.setIcon(new ImageIcon(getClass().getResource("/img/excluir_16.png")));
        lblRemover.setText("Remover");
        lblRemover.setFont(new Font("Dialog", 0, 11));
        lblRemover.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                removerRecurso();
            }
        });
        scrlRecurso.setViewportView(tblRecurso);

        GroupLayout r = new GroupLayout(panelRecurso);
        panelRecurso.setLayout(r);
        // The entry fields sit on one row above the table, which takes the spare width; Remover
        // aligns right beneath it.
        r.setHorizontalGroup(r.createParallelGroup(GroupLayout.LEADING)
            .add(r.createSequentialGroup()
                .add(lblDoc).addPreferredGap(LayoutStyle.RELATED).add(txtRecursoDoc, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED).add(lblDataRec).addPreferredGap(LayoutStyle.RELATED).add(txtRecursoData, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED).add(lblPrazo).addPreferredGap(LayoutStyle.RELATED).add(cbPrazo, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED).add(lblResultado).addPreferredGap(LayoutStyle.RELATED).add(cbResultado, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED).add(lblDecisao).addPreferredGap(LayoutStyle.RELATED).add(txtRecursoFolhas, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED).add(btnAdicionar))
            .add(scrlRecurso, GroupLayout.DEFAULT_SIZE, 800, Short.MAX_VALUE)
            .add(GroupLayout.TRAILING, lblRemover));
        r.setVerticalGroup(r.createParallelGroup(GroupLayout.LEADING)
            .add(r.createSequentialGroup()
                .add(r.createParallelGroup(GroupLayout.BASELINE).add(lblDoc).add(txtRecursoDoc, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(lblDataRec).add(txtRecursoData, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(lblPrazo).add(cbPrazo)
                    .add(lblResultado).add(cbResultado).add(lblDecisao).add(txtRecursoFolhas, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(btnAdicionar))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(scrlRecurso, GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED).add(lblRemover)));

        GroupLayout l = new GroupLayout(pnlCorpoGlobal);
        pnlCorpoGlobal.setLayout(l);
        l.setHorizontalGroup(l.createParallelGroup(GroupLayout.LEADING)
            .add(l.createSequentialGroup().addContainerGap()
                .add(l.createParallelGroup(GroupLayout.LEADING)
                    .add(l.createSequentialGroup()
                        .add(l.createParallelGroup(GroupLayout.LEADING).add(lbl1).add(lbl2).add(lbl3).add(lbl4).add(lbl5))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(l.createParallelGroup(GroupLayout.LEADING, false)
                            .add(cbJulgamento, 0, 111, Short.MAX_VALUE).add(cbAbertura, 0, 111, Short.MAX_VALUE).add(cbAtaJulgamento, 0, 111, Short.MAX_VALUE)
                            .add(cbComparativo, 0, 111, Short.MAX_VALUE).add(cbSessao, 0, 111, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(l.createParallelGroup(GroupLayout.LEADING).add(lblData1).add(lblData2).add(lblData3).add(lblFolhas))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(l.createParallelGroup(GroupLayout.LEADING, false)
                            .add(txtDataJulgamento, GroupLayout.DEFAULT_SIZE, 86, Short.MAX_VALUE).add(txtDataAbertura, GroupLayout.DEFAULT_SIZE, 86, Short.MAX_VALUE)
                            .add(txtDataAtaJulgamento, GroupLayout.DEFAULT_SIZE, 86, Short.MAX_VALUE).add(txtFolhasSessao, GroupLayout.DEFAULT_SIZE, 86, Short.MAX_VALUE)))
                    .add(panelRecurso, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap()));
        // Five question rows on top, then the appeals panel takes the remaining height.
        l.setVerticalGroup(l.createParallelGroup(GroupLayout.LEADING)
            .add(l.createSequentialGroup().addContainerGap()
                .add(l.createParallelGroup(GroupLayout.BASELINE).add(lbl1).add(cbJulgamento).add(lblData1).add(txtDataJulgamento, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(l.createParallelGroup(GroupLayout.BASELINE).add(lbl2).add(cbAbertura).add(lblData2).add(txtDataAbertura, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(l.createParallelGroup(GroupLayout.BASELINE).add(lbl3).add(cbAtaJulgamento).add(lblData3).add(txtDataAtaJulgamento, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(l.createParallelGroup(GroupLayout.BASELINE).add(lbl4).add(cbComparativo))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(l.createParallelGroup(GroupLayout.BASELINE).add(lbl5).add(cbSessao).add(lblFolhas).add(txtFolhasSessao, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(panelRecurso, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap()));
        add(pnlCorpoGlobal, BorderLayout.CENTER);
    }

    private JComboBox cbAbertura;
    private JComboBox cbAtaJulgamento;
    private JComboBox cbComparativo;
    private JComboBox cbJulgamento;
    private JComboBox cbPrazo;
    private JComboBox cbResultado;
    private JComboBox cbSessao;
    private JTable tblRecurso;
    private EddyFormattedTextField txtDataAbertura;
    private EddyFormattedTextField txtDataAtaJulgamento;
    private EddyFormattedTextField txtDataJulgamento;
    private JTextField txtFolhasSessao;
    private EddyFormattedTextField txtRecursoData;
    private JTextField txtRecursoDoc;
    private JTextField txtRecursoFolhas;
}
