/*
 * Swing form for a purchase requisition, with tabs for the header and item grid, the invited
 * suppliers, and the RCMSCotacao quote panel, which receives this object and uses its connection,
 * flags and balance callbacks. The constructor reads RCMS_PARAMETRO, builds the components,
 * creates the quote tab, fills the combos and balance callbacks, and then either loads a stored
 * requisition or stamps today's date. The header must be saved before items or suppliers are
 * added, because their rows are keyed by id_rcms. Each save commits on its own and rolls back with
 * an error message when it fails. atualizarOpcoes recomputes the read-only state and the balance
 * checks after each load and each header save.
 */
package comum.rcms;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.EddyFormattedTextField;
import componente.EddyLinkLabel;
import componente.EddyNumericField;
import componente.Util;

import comum.Funcao;

import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.tabela.CorTabela;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Requisição de compra (RCMS, chave ID_RCMS, ID_EXERCICIO, ID_ORGAO): cabeçalho, itens (RCMS_ITEM),
 * fornecedores convidados (RCMS_FORNECEDOR, na ordem da cotação) e a aba de cotação RCMSCotacao,
 * que grava os preços e o vencedor de cada item (RCMS_FORNECE_ITEM). Tudo é gravado na conexão
 * principal, como a cotação faz, e cada gravação é confirmada na hora. Uma RCMS excluída, baixada
 * ou que já virou compra abre só para leitura.
 */
public class RCMSCad extends ModeloCadastro {

    /** Situação da grade de itens: só em INSERCAO há uma linha em branco a mais no fim. */
    public enum StatusTabela {
        /**
         * Itens treats every state other than NAVEGACAO as editing. Only INSERCAO leaves an extra
         * blank row at the end of the grid.
         */
        NAVEGACAO, INSERCAO, ALTERACAO
    }

    /** Bloqueia (true) ou libera a RCMS; o segundo argumento pede o aviso ao usuário. */
    public static abstract class CallbackBloquearRcms {

        public abstract void bloquearRcms(boolean bloquear, boolean avisar);
    }

    /** Modalidade dispensa de licitação, sujeita ao limite de RCMS_PARAMETRO.LIMITE_DISPENSA. */
    private static final int DISPENSA = 5;

    /**
     * These package-private fields are read by RCMSCotacao through the reference it receives in
     * the constructor.
     */
    final Acesso acesso;
    final String id_orgao;
    final int id_exercicio;
    private final String usuario;
    private final String id_unidade;
    private final int id_estoque;
    /**
     * 0 until the header is first saved or a stored requisition is loaded. Every child row uses
     * this number as part of its key.
     */
    private int id_rcms;
    private Callback callback;
    /**
     * Holds the last computed balance so that atualizarOpcoes can redraw the label without
     * querying again.
     */
    private double saldoFicha;
    /**
     * A value of 0 or less turns off the dispensation limit check in atualizarOpcoes.
     */
    private double limiteDispensa;
    /**
     * Must be read before the quote panel is built, since RCMSCotacao receives it at construction.
     */
    private boolean arredondarItens;
    /** Limite de dispensa contado por subelemento (RCMS_PARAMETRO.DISPENSA_SUBELEMENTO). */
    boolean limiteDispensaSubelemento;
    /** Itens ordenados pela descrição (RCMS_PARAMETRO.ITEM_ORDENAR_NOME). */
    boolean itemOrdenarNome;
    /** A RCMS é paga por uma ficha de despesa: a cotação confere o saldo da ficha. */
    boolean usarFichaDespesa;
    /** Com contrato, a cotação confere o saldo do contrato (null = sem contrato). */
    Boolean verificarSaldoContrato;
    /**
     * True when the requisition is excluded, written off or already used by a purchase. It hides
     * or disables the editing actions.
     */
    boolean somenteLeitura;
    /** {saldo disponível da ficha, valor desta RCMS}. */
    ItemFornecedor.ObterSaldos obterSaldosFicha;
    /** {valor do contrato, valor já comprado no contrato mais esta RCMS}. */
    ItemFornecedor.ObterSaldos obterSaldosContrato;
    /** {limite de dispensa, valor das outras RCMS de dispensa do exercício}. */
    ItemFornecedor.ObterSaldos obterSaldosLimiteDispensa;
    /**
     * Writes RCMS.BLOQUEADO for this requisition and commits.
     */
    CallbackBloquearRcms callbackBloquearRcms;
    /**
     * A field initializer runs before the constructor body, so initComponents can already place
     * the item grid.
     */
    final Itens itens = new Itens();
    /**
     * Null until the constructor creates it after initComponents, so nothing that touches cotacao
     * may run before that point.
     */
    RCMSCotacao cotacao;

    /** id_rcms 0 abre uma RCMS nova; senão a RCMS desse número no órgão e exercício. */
    public RCMSCad(Acesso acesso, int id_rcms, String id_orgao, int id_exercicio, String usuario, String id_unidade, int id_estoque) {
        // No table or key is passed to the base form; this class writes its own SQL.
        super(acesso);
        this.acesso = acesso;
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
        this.usuario = usuario;
        this.id_unidade = id_unidade;
        this.id_estoque = id_estoque;
        // The parameters are read first because arredondarItens is handed to RCMSCotacao. The
        // combos are filled before carregar so that selecionarItemCombo can find the stored
        // destination and modality.
        lerParametros();
        initComponents();
        cotacao = new RCMSCotacao(this, arredondarItens);
        tabPrincipal.addTab("Cotação", cotacao);
        preencherCombos();
        iniciarSaldos();
        if (id_rcms == 0) {
            txtData.setText(Util.hoje());
        } else {
            carregar(id_rcms);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** Confirma o que a cotação deixou pendente na conexão principal (marcas de vencedor). */
    @Override
    public void fechar() {
        // Commits the quote panel's pending writes before closing. A failed commit is reported,
        // but the form still closes and the callback still runs.
        try {
            acesso.getEddyConexao().commit();
        } catch (SQLException e) {
            Util.erro("Falha ao gravar a cotação.", e);
        }
        super.fechar();
        if (callback != null) {
            callback.acao();
        }
    }

    public int getId_rcms() {
        return id_rcms;
    }

    // ------------------------------------------------------------------ acesso ao banco

    private PreparedStatement preparar(String sql, Object... p) throws SQLException {
        // Binds each argument to the 1-based JDBC positions in order.
        PreparedStatement ps = acesso.getEddyConexao().prepareStatement(sql);
        for (int i = 0; i < p.length; i++) {
            ps.setObject(i + 1, p[i]);
        }
        return ps;
    }

    private int executar(String sql, Object... p) throws SQLException {
        try (PreparedStatement ps = preparar(sql, p)) {
            return ps.executeUpdate();
        }
    }

    /** Primeira coluna da primeira linha (null sem linha). */
    Object primeiro(String sql, Object... p) {
        // Closing the statement also closes its ResultSet. SQL errors reach the caller unchecked.
        try (PreparedStatement ps = preparar(sql, p)) {
            ResultSet rs = ps.executeQuery();
            return rs.next() ? rs.getObject(1) : null;
        } catch (SQLException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * Commits everything pending on the shared connection, including statements issued by the
     * quote panel.
     */
    private void confirmar() throws SQLException {
        acesso.getEddyConexao().commit();
    }

    /**
     * A failed rollback is only printed, and the user still sees the original error.
     */
    private void desfazer(String mensagem, Exception e) {
        try {
            acesso.getEddyConexao().rollback();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        Util.erro(mensagem, e);
    }

    private void lerParametros() {
        // When no parameter row exists, the flags stay false and the limit stays 0, which turns
        // off rounding, subelement counting, name ordering and the dispensation check.
        try (PreparedStatement ps = preparar("SELECT ARREDONDAR_ITENS, DISPENSA_SUBELEMENTO, ITEM_ORDENAR_NOME, LIMITE_DISPENSA "
                + "FROM RCMS_PARAMETRO WHERE ID_ORGAO = ? AND ID_EXERCICIO = ?", id_orgao, id_exercicio)) {
            ResultSet rs = ps.executeQuery();
            if (rs.next()) {
                arredondarItens = "S".equals(rs.getString(1));
                limiteDispensaSubelemento = "S".equals(rs.getString(2));
                itemOrdenarNome = "S".equals(rs.getString(3));
                limiteDispensa = rs.getDouble(4);
            }
        } catch (SQLException e) {
            Util.erro("Falha ao ler os parâmetros da RCMS.", e);
        }
    }

    private void preencherCombos() {
        try (PreparedStatement ps = preparar("SELECT ID_DESTINO, NOME FROM ESTOQUE_DESTINO ORDER BY NOME");
                PreparedStatement ps2 = preparar("SELECT ID_MODALIDADE, NOME FROM LICITACAO_MODALIDADE ORDER BY ID_MODALIDADE")) {
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                // The stored id is the second argument. Its modality counterpart shows "id -
                // name".
                cbDestino.addItem(new CampoValor(rs.getString(2), rs.getString(1)));
            }
            rs = ps2.executeQuery();
            while (rs.next()) {
                cbModalidade.addItem(new CampoValor(rs.getString(1) + " - " + rs.getString(2), rs.getString(1)));
            }
        } catch (SQLException e) {
            Util.erro("Falha ao buscar destinos e modalidades.", e);
        }
        // Nothing is preselected, so salvarCabecalho refuses a new requisition until a destination
        // is chosen.
        cbDestino.setSelectedIndex(-1);
        cbModalidade.setSelectedIndex(-1);
    }

    // ------------------------------------------------------------------ saldos

    private int ficha() {
        // A result of 0 is treated throughout as "no sheet".
        return Util.extrairInteiro(txtFicha.getText());
    }

    private Integer modalidade() {
        // Null when no modality is selected. Otherwise it is the id held by the selected
        // CampoValor.
        return cbModalidade.getSelectedItem() == null ? null : Integer.valueOf(((CampoValor) cbModalidade.getSelectedItem()).getId());
    }

    private void iniciarSaldos() {
        // Each call re-reads the sheet field and the winning total, so the values follow the
        // header as currently typed.
        obterSaldosFicha = new ItemFornecedor.ObterSaldos() {
            public double[] obter() {
                return new double[]{Funcao.getSaldoFichaDisponivel(acesso, ficha(), id_exercicio, id_orgao), getVlRcms()};
            }
        };
        // Example: a contract of 10000, 6000 already bought in purchases that are not excluded,
        // and 1500 in this requisition give {10000, 7500}.
        obterSaldosContrato = new ItemFornecedor.ObterSaldos() {
            public double[] obter() {
                String contrato = txtContrato.getText().trim();
                double valor = Util.extrairDouble(primeiro("SELECT VALOR FROM CONTABIL_CONTRATO WHERE ID_CONTRATO = ? AND ID_ORGAO = ?", contrato, id_orgao));
                double comprado = Util.extrairDouble(primeiro("SELECT SUM(I.VALOR) FROM COMPRA_ITEM I INNER JOIN COMPRA C ON C.ID_COMPRA = I.ID_COMPRA "
                        + "AND C.ID_EXERCICIO = I.ID_EXERCICIO AND C.ID_ORGAO = I.ID_ORGAO WHERE C.ID_CONTRATO = ? AND C.ID_ORGAO = ? "
                        + "AND (C.EXCLUIDA IS NULL OR C.EXCLUIDA <> 'S')", contrato, id_orgao));
                return new double[]{valor, comprado + getVlRcms()};
            }
        };
        // The warning appears only when blocking and avisar are both true. Unblocking is always
        // silent.
        callbackBloquearRcms = new CallbackBloquearRcms() {
            public void bloquearRcms(boolean bloquear, boolean avisar) {
                try {
                    executar("UPDATE RCMS SET BLOQUEADO = ? WHERE ID_RCMS = ? AND ID_EXERCICIO = ? AND ID_ORGAO = ?",
                            bloquear ? "S" : "N", id_rcms, id_exercicio, id_orgao);
                    confirmar();
                } catch (SQLException e) {
                    desfazer("Falha ao bloquear a RCMS.", e);
                }
                if (bloquear && avisar) {
                    Util.mensagemAlerta("Limite de dispensa excedido: a RCMS foi bloqueada.");
                }
            }
        };
    }

    /** Soma dos valores vencedores da cotação desta RCMS. */
    public double getVlRcms() {
        // Only values marked as winners count. With no winners, the sum is read through
        // extrairDouble.
        return Util.extrairDouble(primeiro("SELECT SUM(VALOR) FROM RCMS_FORNECE_ITEM WHERE ID_RCMS = ? AND ID_EXERCICIO = ? "
                + "AND ID_ORGAO = ? AND VENCEDOR = 'S'", id_rcms, id_exercicio, id_orgao));
    }

    /** Saldo da ficha depois desta RCMS; mostrado aqui e repassado à cotação. */
    public void calcularSaldo() {
        // The total is always shown on the quote panel. The sheet balance is recomputed only when
        // a sheet is set; for example, 5000 available minus a total of 1200 gives 3800.
        double total = getVlRcms();
        cotacao.txtTotalGeral.setValue(total);
        if (usarFichaDespesa) {
            atualizaSaldoFicha(obterSaldosFicha.obter()[0] - total);
            cotacao.atualizaSaldoFichaCotacoes(saldoFicha);
        }
    }

    public void atualizaSaldoFicha(double saldo) {
        saldoFicha = saldo;
        lblSaldo.setText(usarFichaDespesa ? "Saldo da ficha: " + Util.parseSqlToBrFloat(saldo) : "");
    }

    /** Recalcula as opções que dependem do cabeçalho gravado (ficha, contrato, modalidade). */
    private void atualizarOpcoes() {
        // Recomputed from the header fields. An empty contract sets verificarSaldoContrato to
        // null, and a filled one sets it to TRUE.
        usarFichaDespesa = ficha() != 0;
        verificarSaldoContrato = txtContrato.getText().trim().isEmpty() ? null : Boolean.TRUE;
        final Integer modalidade = modalidade();
        // The subelement is read from the stored row and captured for the callback below.
        final String subelemento = Util.extrairStr(primeiro("SELECT ID_SUBELEMENTO FROM RCMS WHERE ID_RCMS = ? AND ID_EXERCICIO = ? AND ID_ORGAO = ?",
                id_rcms, id_exercicio, id_orgao));
        // The callback exists only for the dispensation modality with a positive limit. A null
        // callback means no limit check.
        obterSaldosLimiteDispensa = modalidade == null || modalidade != DISPENSA || limiteDispensa <= 0 ? null : new ItemFornecedor.ObterSaldos() {
            public double[] obter() {
                // The count is per subelement only when the parameter asks for it and the
                // requisition has a subelement.
                boolean porSub = limiteDispensaSubelemento && !subelemento.isEmpty();
                // Sums the winning values of the organ and year's other dispensation requisitions
                // that are not excluded. With a limit of 8000 and 5000 used, it returns {8000,
                // 5000}.
                String sql = "SELECT SUM(F.VALOR) FROM RCMS_FORNECE_ITEM F INNER JOIN RCMS R ON R.ID_RCMS = F.ID_RCMS AND R.ID_EXERCICIO = F.ID_EXERCICIO "
                        + "AND R.ID_ORGAO = F.ID_ORGAO WHERE F.VENCEDOR = 'S' AND R.ID_ORGAO = ? AND R.ID_EXERCICIO = ? AND R.ID_MODALIDADE = ? "
                        + "AND R.ID_RCMS <> ? AND (R.EXCLUIDA IS NULL OR R.EXCLUIDA <> 'S')" + (porSub ? " AND R.ID_SUBELEMENTO = ?" : "");
                // The subelement is bound last to match the clause appended at the end of sql.
                Object usado = porSub ? primeiro(sql, id_orgao, id_exercicio, DISPENSA, id_rcms, Integer.valueOf(subelemento))
                        : primeiro(sql, id_orgao, id_exercicio, DISPENSA, id_rcms);
                return new double[]{limiteDispensa, Util.extrairDouble(usado)};
            }
        };
        // Joins the two flags with null read as N, so "NS" (written off) or "SN" (excluded)
        // contains an S.
        String excluida = Util.extrairStr(primeiro("SELECT COALESCE(EXCLUIDA, 'N') || COALESCE(BAIXA, 'N') FROM RCMS "
                + "WHERE ID_RCMS = ? AND ID_EXERCICIO = ? AND ID_ORGAO = ?", id_rcms, id_exercicio, id_orgao));
        // A requisition is also read-only once any purchase that is not excluded references it.
        somenteLeitura = excluida.contains("S") || Util.extrairInteiro(primeiro("SELECT COUNT(*) FROM COMPRA WHERE ID_RCMS = ? "
                + "AND ID_EXERCICIO = ? AND ID_ORGAO = ? AND (EXCLUIDA IS NULL OR EXCLUIDA <> 'S')", id_rcms, id_exercicio, id_orgao)) > 0;
        btnSalvar.setEnabled(!somenteLeitura);
        btnFornecedor.setEnabled(!somenteLeitura);
        itens.setSomenteLeitura(somenteLeitura);
        cotacao.lbImportarPlanilha.setEnabled(!somenteLeitura);
        // The quote panel checks the sheet balance only when a sheet is set.
        cotacao.setVerificarSaldo(usarFichaDespesa);
        atualizaSaldoFicha(saldoFicha);
    }

    // ------------------------------------------------------------------ cabeçalho

    private void carregar(int id) {
        try (PreparedStatement ps = preparar("SELECT DATA, ID_DESTINO, ID_FICHA, ID_MODALIDADE, ID_PROCESSO, ID_CONTRATO, REQUERENTE, OBSERVACAO, ID_LICITACAO "
                + "FROM RCMS WHERE ID_RCMS = ? AND ID_EXERCICIO = ? AND ID_ORGAO = ?", id, id_exercicio, id_orgao)) {
            ResultSet rs = ps.executeQuery();
            // When no row is found, id_rcms keeps its value and the fields stay as they were.
            if (!rs.next()) {
                Util.mensagemAlerta("RCMS " + id + " não encontrada!");
                return;
            }
            // id_rcms is set only after the row is found, so the follow-up loads below use the
            // loaded number.
            id_rcms = id;
            txtNumero.setText(Util.formatar("0000", id));
            txtData.setText(Util.parseSqlToBrDate(rs.getDate(1)));
            Util.selecionarItemCombo(rs.getString(2), cbDestino);
            txtFicha.setText(rs.getObject(3) == null ? "" : rs.getString(3));
            Util.selecionarItemCombo(rs.getString(4), cbModalidade);
            txtProcesso.setText(Util.extrairStr(rs.getString(5)));
            txtContrato.setText(Util.extrairStr(rs.getString(6)));
            txtRequerente.setText(Util.extrairStr(rs.getString(7)));
            txtObservacao.setText(Util.extrairStr(rs.getString(8)));
            txtLicitacao.setText(Util.extrairStr(rs.getString(9)));
        } catch (SQLException e) {
            Util.erro("Falha ao buscar a RCMS.", e);
            return;
        }
        // Items and suppliers need id_rcms. atualizarOpcoes runs before the quote refresh so that
        // the read-only state and the balance check are already applied.
        buscarFicha();
        itens.preencher();
        preencherFornecedores();
        atualizarOpcoes();
        cotacao.atualizarCotacao();
    }

    private void buscarFicha() {
        Object nome = ficha() == 0 ? null : primeiro("SELECT D.NOME FROM CONTABIL_FICHA_DESPESA FD INNER JOIN CONTABIL_DESPESA D "
                + "ON D.ID_REGDESPESA = FD.ID_REGDESPESA WHERE FD.ID_FICHA = ? AND FD.ID_ORGAO = ? AND FD.ID_EXERCICIO = ?", ficha(), id_orgao, id_exercicio);
        lblFicha.setText(nome == null ? "" : nome.toString());
    }

    /**
     * Grava o cabeçalho (inclui com o próximo número do órgão e exercício ou altera); true quando
     * gravou. Data do exercício e destino são obrigatórios; a ficha, quando informada, deve existir.
     */
    boolean salvarCabecalho() {
        java.util.Date data = Util.parseBrStrToDate(txtData.getText());
        // The label is refreshed first, because an empty label for a non-zero sheet means the
        // sheet does not exist.
        buscarFicha();
        if (data == null || Util.getAno(data) != id_exercicio) {
            Util.mensagemAlerta("Informe uma data do exercício!");
            return false;
        }
        if (cbDestino.getSelectedItem() == null) {
            Util.mensagemAlerta("Informe o destino!");
            return false;
        }
        if (ficha() != 0 && lblFicha.getText().isEmpty()) {
            Util.mensagemAlerta("Ficha de despesa não encontrada!");
            return false;
        }
        // The mask is stripped. A blank number is stored as null.
        String licitacao = Util.desmascarar(txtLicitacao.getMask(), txtLicitacao.getText()).trim();
        // The order of these nine values matches the first nine placeholders of both the INSERT
        // and the UPDATE.
        Object[] campos = {new java.sql.Date(data.getTime()), Integer.valueOf(((CampoValor) cbDestino.getSelectedItem()).getId()),
            ficha() == 0 ? null : ficha(), modalidade(), vazio(txtProcesso), vazio(txtContrato), vazio(txtRequerente), vazio(txtObservacao),
            licitacao.isEmpty() ? null : licitacao};
        try {
            if (id_rcms == 0) {
                // The next number is counted per exercise and organ. With a highest number of 41
                // it is 42; with no rows it is 1.
                int id = Util.extrairInteiro(primeiro("SELECT COALESCE(MAX(ID_RCMS), 0) + 1 FROM RCMS WHERE ID_EXERCICIO = ? AND ID_ORGAO = ?",
                        id_exercicio, id_orgao));
                // A new requisition starts neither excluded nor written off. An empty unit and a
                // stock of 0 are stored as null.
                executar("INSERT INTO RCMS (DATA, ID_DESTINO, ID_FICHA, ID_MODALIDADE, ID_PROCESSO, ID_CONTRATO, REQUERENTE, OBSERVACAO, ID_LICITACAO, "
                        + "ID_RCMS, ID_EXERCICIO, ID_ORGAO, ID_UNIDADE, ID_ESTOQUE, USUARIO, EXCLUIDA, BAIXA) "
                        + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, 'N', 'N')", campos[0], campos[1], campos[2], campos[3], campos[4],
                        campos[5], campos[6], campos[7], campos[8], id, id_exercicio, id_orgao, id_unidade == null || id_unidade.isEmpty() ? null : id_unidade,
                        id_estoque == 0 ? null : id_estoque, usuario);
                id_rcms = id;
                txtNumero.setText(Util.formatar("0000", id));
            } else {
                executar("UPDATE RCMS SET DATA = ?, ID_DESTINO = ?, ID_FICHA = ?, ID_MODALIDADE = ?, ID_PROCESSO = ?, ID_CONTRATO = ?, "
                        + "REQUERENTE = ?, OBSERVACAO = ?, ID_LICITACAO = ? WHERE ID_RCMS = ? AND ID_EXERCICIO = ? AND ID_ORGAO = ?", campos[0], campos[1],
                        campos[2], campos[3], campos[4], campos[5], campos[6], campos[7], campos[8], id_rcms, id_exercicio, id_orgao);
            }
            confirmar();
        } catch (SQLException e) {
            desfazer("Falha ao salvar a RCMS.", e);
            return false;
        }
        // Sheet, contract or modality may have changed, so the options and read-only state are
        // recomputed.
        atualizarOpcoes();
        return true;
    }

    private static String vazio(JTextField campo) {
        // Returns the trimmed text, or null when it is blank, so empty fields are stored as null.
        return campo.getText().trim().isEmpty() ? null : campo.getText().trim();
    }

    // ------------------------------------------------------------------ fornecedores

    private void preencherFornecedores() {
        // Rebuilds the panel from the stored order. Each row is marked as saved, with its previous
        // id equal to its current id, so salvarFornecedores treats it as unchanged.
        pnlFornecedores.removeAll();
        try (PreparedStatement ps = preparar("SELECT ID_FORNECEDOR FROM RCMS_FORNECEDOR WHERE ID_RCMS = ? AND ID_EXERCICIO = ? AND ID_ORGAO = ? "
                + "ORDER BY ORDEM_COTACAO", id_rcms, id_exercicio, id_orgao)) {
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                Fornecedor f = novoFornecedor();
                f.setId_fornecedor(rs.getInt(1));
                f.setId_fornecedor_anterior(f.getId_fornecedor());
                f.setSalvo(true);
            }
        } catch (SQLException e) {
            Util.erro("Falha ao buscar os fornecedores.", e);
        }
        pnlFornecedores.revalidate();
    }

    private Fornecedor novoFornecedor() {
        final Fornecedor f = new Fornecedor(acesso, id_orgao, id_rcms, id_exercicio);
        f.setSomenteLeitura(somenteLeitura);
        // The removal callback deletes by the row's last saved id, so a supplier changed in the
        // field but not yet saved removes the stored one.
        f.setAposRemoverFisicamente(new Fornecedor.Callback() {
            public void acao(int idFornecedor) {
                removerFornecedor(f.getId_fornecedor_anterior());
            }
        });
        // Panel order is the quote order that salvarFornecedores writes.
        pnlFornecedores.add(f);
        return f;
    }

    /** Acrescenta o fornecedor à cotação (no fim da ordem); false se não existe ou já está nela. */
    boolean adicionarFornecedor(int id_fornecedor) {
        Fornecedor f = novoFornecedor();
        f.setId_fornecedor(id_fornecedor);
        // -1 means the supplier lookup found nothing, so the new row is removed again.
        if (f.getId_fornecedor() == -1) {
            f.remover();
            Util.mensagemAlerta("Fornecedor não encontrado!");
            return false;
        }
        // Saves the whole panel, so the new supplier goes last and duplicates are rejected there.
        return salvarFornecedores();
    }

    private void removerFornecedor(int id_fornecedor) {
        // -1 means the row was never saved, so there is nothing to delete.
        if (id_fornecedor == -1) {
            return;
        }
        try {
            // The supplier's prices are deleted before the supplier link, and both are committed
            // together.
            executar("DELETE FROM RCMS_FORNECE_ITEM WHERE ID_RCMS = ? AND ID_EXERCICIO = ? AND ID_ORGAO = ? AND ID_FORNECEDOR = ?",
                    id_rcms, id_exercicio, id_orgao, id_fornecedor);
            executar("DELETE FROM RCMS_FORNECEDOR WHERE ID_RCMS = ? AND ID_EXERCICIO = ? AND ID_ORGAO = ? AND ID_FORNECEDOR = ?",
                    id_rcms, id_exercicio, id_orgao, id_fornecedor);
            confirmar();
        } catch (SQLException e) {
            desfazer("Falha ao remover o fornecedor.", e);
        }
        // Renumbers the remaining suppliers so that the order has no gap.
        salvarFornecedores();
        cotacao.atualizarCotacao();
    }

    /**
     * Grava os fornecedores da aba na ordem em que aparecem (ORDEM_COTACAO); um fornecedor trocado
     * perde as cotações do anterior. Não aceita o mesmo fornecedor duas vezes.
     */
    boolean salvarFornecedores() {
        // vistos detects duplicates and also numbers the order: its size after each add is the
        // 1-based position among filled rows. With rows A, empty, B, A gets 1 and B gets 2.
        ArrayList<Integer> vistos = new ArrayList<Integer>();
        try {
            for (Component c : pnlFornecedores.getComponents()) {
                Fornecedor f = (Fornecedor) c;
                int id = f.getId_fornecedor();
                // On a duplicate, the row gets its previous id back, a row never saved is dropped,
                // and the rollback undoes the statements already run in this pass.
                if (id != -1 && vistos.contains(id)) {
                    Util.mensagemAlerta("Fornecedor repetido na cotação!");
                    f.setId_fornecedor(f.getId_fornecedor_anterior());
                    if (f.getId_fornecedor() == -1) {
                        f.remover();
                    }
                    acesso.getEddyConexao().rollback();
                    return false;
                }
                // A changed row that had a stored supplier first loses that supplier's prices and
                // link.
                if (f.isAlterado() && f.getId_fornecedor_anterior() != -1) {
                    executar("DELETE FROM RCMS_FORNECE_ITEM WHERE ID_RCMS = ? AND ID_EXERCICIO = ? AND ID_ORGAO = ? AND ID_FORNECEDOR = ?",
                            id_rcms, id_exercicio, id_orgao, f.getId_fornecedor_anterior());
                    executar("DELETE FROM RCMS_FORNECEDOR WHERE ID_RCMS = ? AND ID_EXERCICIO = ? AND ID_ORGAO = ? AND ID_FORNECEDOR = ?",
                            id_rcms, id_exercicio, id_orgao, f.getId_fornecedor_anterior());
                }
                // An empty row is skipped only after any link it used to hold has been removed.
                if (id == -1) {
                    continue;
                }
                vistos.add(id);
                // A changed row gets a new link. An unchanged row only has its position updated.
                if (f.isAlterado()) {
                    executar("INSERT INTO RCMS_FORNECEDOR (ID_RCMS, ID_EXERCICIO, ID_ORGAO, ID_FORNECEDOR, ORDEM_COTACAO) VALUES (?, ?, ?, ?, ?)",
                            id_rcms, id_exercicio, id_orgao, id, vistos.size());
                } else {
                    executar("UPDATE RCMS_FORNECEDOR SET ORDEM_COTACAO = ? WHERE ID_RCMS = ? AND ID_EXERCICIO = ? AND ID_ORGAO = ? AND ID_FORNECEDOR = ?",
                            vistos.size(), id_rcms, id_exercicio, id_orgao, id);
                }
            }
            confirmar();
        } catch (SQLException e) {
            desfazer("Falha ao salvar os fornecedores.", e);
            return false;
        }
        // After the commit, the current ids become the baseline for the next comparison.
        for (Component c : pnlFornecedores.getComponents()) {
            ((Fornecedor) c).setId_fornecedor_anterior(((Fornecedor) c).getId_fornecedor());
            ((Fornecedor) c).setSalvo(true);
        }
        cotacao.atualizarCotacao();
        return true;
    }

    // ------------------------------------------------------------------ itens

    /** Grade dos itens da RCMS (RCMS_ITEM): Incluir abre uma linha em branco, Salvar a grava. */
    class Itens extends JPanel {

        /**
         * ids runs parallel to the model rows, so a selected row index maps straight to its
         * ID_REGRCMS.
         */
        final JTable tblItem = new JTable(new EddyTableModel());
        StatusTabela statusTabela = StatusTabela.NAVEGACAO;
        private final EddyTableModel modelo = (EddyTableModel) tblItem.getModel();
        /** ID_REGRCMS de cada linha gravada, na ordem da grade. */
        private final ArrayList<Integer> ids = new ArrayList<Integer>();
        /**
         * Index 0 is Incluir, 1 Salvar, 2 Cancelar and 3 Remover, matching the cases in
         * executarAcao.
         */
        private final EddyLinkLabel[] links = new EddyLinkLabel[4];

        Itens() {
            setLayout(new BorderLayout());
            setOpaque(false);
            String[] titulos = {"Material", "Descrição", "Unidade", "Quantidade"};
            int[] tamanhos = {80, 450, 70, 100};
            for (int i = 0; i < titulos.length; i++) {
                EddyTableModel.Column c = new EddyTableModel.Column();
                c.setColumn(titulos[i]);
                c.setAlign(i == 3 ? SwingConstants.RIGHT : SwingConstants.LEFT);
                modelo.addColumn(c);
            }
            EddyTableCellRenderer cr = new EddyTableCellRenderer();
            for (int i = 0; i < titulos.length; i++) {
                tblItem.getColumnModel().getColumn(i).setCellRenderer(cr);
                tblItem.getColumnModel().getColumn(i).setPreferredWidth(tamanhos[i]);
            }
            JPanel pnlLinks = new JPanel();
            pnlLinks.setOpaque(false);
            String[] nomes = {"Incluir", "Salvar", "Cancelar", "Remover"};
            for (int i = 0; i < 4; i++) {
                final int acao = i;
                links[i] = new EddyLinkLabel();
                links[i].setText(nomes[i]);
                links[i].setFont(new Font("Dialog", 0, 11));
                links[i].addMouseListener(new MouseAdapter() {
                    public void mouseClicked(MouseEvent evt) {
                        // Clicks on a disabled link are ignored.
                        if (((Component) evt.getSource()).isEnabled()) {
                            executarAcao(acao);
                        }
                    }
                });
                pnlLinks.add(links[i]);
            }
            add(new JScrollPane(tblItem), BorderLayout.CENTER);
            add(pnlLinks, BorderLayout.SOUTH);
            atualizarLinks();
        }

        private void executarAcao(int acao) {
            switch (acao) {
                case 0:
                    incluir();
                    break;
                case 1:
                    salvarLinha();
                    break;
                case 2:
                    cancelar();
                    break;
                default:
                    remover();
            }
        }

        void setSomenteLeitura(boolean b) {
            // Read-only hides Incluir and Remover. Salvar and Cancelar stay visible but are
            // enabled only while a row is being inserted.
            links[0].setVisible(!b);
            links[3].setVisible(!b);
        }

        private void atualizarLinks() {
            boolean navegando = statusTabela == StatusTabela.NAVEGACAO;
            // Incluir and Remover work only while browsing, and Salvar and Cancelar only while
            // editing.
            links[0].setEnabled(navegando);
            links[1].setEnabled(!navegando);
            links[2].setEnabled(!navegando);
            links[3].setEnabled(navegando);
        }

        ArrayList<Integer> getOrdemItens() {
            // Returns a copy, so the quote panel cannot change the row mapping.
            return new ArrayList<Integer>(ids);
        }

        void preencher() {
            modelo.clearRows();
            ids.clear();
            statusTabela = StatusTabela.NAVEGACAO;
            // Orders by description when the parameter is set, otherwise by id. ids is filled in
            // the same order as the rows.
            try (PreparedStatement ps = preparar("SELECT ID_REGRCMS, ID_MATERIAL, DESCRICAO, UNIDADE, QUANTIDADE FROM RCMS_ITEM "
                    + "WHERE ID_RCMS = ? AND ID_EXERCICIO = ? AND ID_ORGAO = ? ORDER BY " + (itemOrdenarNome ? "DESCRICAO" : "ID_REGRCMS"),
                    id_rcms, id_exercicio, id_orgao)) {
                ResultSet rs = ps.executeQuery();
                while (rs.next()) {
                    ids.add(rs.getInt(1));
                    EddyTableModel.Row r = modelo.addRow();
                    r.setCellData(0, Util.extrairStr(rs.getString(2)));
                    r.setCellData(1, Util.extrairStr(rs.getString(3)));
                    r.setCellData(2, Util.extrairStr(rs.getString(4)));
                    r.setCellData(3, Util.parseSqlToBrFloat(rs.getDouble(5)));
                }
            } catch (SQLException e) {
                Util.erro("Falha ao buscar os itens.", e);
            }
            atualizarLinks();
        }

        /** A RCMS é gravada antes do primeiro item, para que ele tenha a que se ligar. */
        private void incluir() {
            // A new requisition is saved first. If the header is invalid, no row is added.
            if (id_rcms == 0 && !salvarCabecalho()) {
                return;
            }
            EddyTableModel.Row r = modelo.addRow();
            r.setRowEditable(true);
            r.setRowForeground(CorTabela.CorInsercao);
            statusTabela = StatusTabela.INSERCAO;
            // Selects the new last row and opens its first cell for typing.
            tblItem.changeSelection(modelo.getRowCount() - 1, 0, false, false);
            tblItem.editCellAt(modelo.getRowCount() - 1, 0);
            atualizarLinks();
        }

        private void cancelar() {
            if (tblItem.isEditing()) {
                // The pending edit is cancelled before the blank row is removed.
                tblItem.getCellEditor().cancelCellEditing();
            }
            if (statusTabela == StatusTabela.INSERCAO) {
                // Only INSERCAO has an extra row to drop.
                modelo.removeRow(modelo.getRowCount() - 1);
            }
            statusTabela = StatusTabela.NAVEGACAO;
            atualizarLinks();
        }

        private void salvarLinha() {
            if (tblItem.isEditing()) {
                // Stopping the edit pushes the typed value into the model before the cells are
                // read.
                tblItem.getCellEditor().stopCellEditing();
            }
            EddyTableModel.Row r = modelo.getRow(modelo.getRowCount() - 1);
            // Grid columns are material, description, unit and quantity. Note that the method
            // takes the quantity before the unit.
            if (adicionarItem(Util.extrairStr(r.getCell(0).getData()).trim(), Util.extrairStr(r.getCell(1).getData()).trim(),
                    Util.parseBrStrToDouble(Util.extrairStr(r.getCell(3).getData())), Util.extrairStr(r.getCell(2).getData()).trim())) {
                // On success the blank row is dropped and the grid reloads from the database. On
                // failure the row stays open for correction.
                modelo.removeRow(modelo.getRowCount() - 1);
                statusTabela = StatusTabela.NAVEGACAO;
                preencher();
            }
        }

        /**
         * Grava um item na RCMS; true quando gravou. Descrição, unidade e quantidade positiva são
         * obrigatórias; o material, quando informado, deve existir (e dá descrição e unidade).
         */
        boolean adicionarItem(String material, String descricao, double quantidade, String unidade) {
            if (!material.isEmpty()) {
                Object[] m = null;
                try (PreparedStatement ps = preparar("SELECT NOME, UNIDADE FROM ESTOQUE_MATERIAL WHERE ID_MATERIAL = ?", material)) {
                    ResultSet rs = ps.executeQuery();
                    if (rs.next()) {
                        m = new Object[]{rs.getString(1), rs.getString(2)};
                    }
                } catch (SQLException e) {
                    Util.erro("Falha ao buscar o material.", e);
                    return false;
                }
                if (m == null) {
                    Util.mensagemAlerta("Material não encontrado!");
                    return false;
                }
                // Description and unit typed by the user take priority. The material's values fill
                // only the blank ones.
                descricao = descricao.isEmpty() ? Util.extrairStr(m[0]) : descricao;
                unidade = unidade.isEmpty() ? Util.extrairStr(m[1]) : unidade;
            }
            // A quantity of 0 or less is rejected along with a blank description or unit.
            if (descricao.isEmpty() || unidade.isEmpty() || quantidade <= 0) {
                Util.mensagemAlerta("Informe descrição, unidade e quantidade do item!");
                return false;
            }
            try {
                // The next item id is the highest across all of RCMS_ITEM plus 1, not per
                // requisition.
                int id = Util.extrairInteiro(primeiro("SELECT COALESCE(MAX(ID_REGRCMS), 0) + 1 FROM RCMS_ITEM"));
                executar("INSERT INTO RCMS_ITEM (ID_REGRCMS, ID_RCMS, ID_EXERCICIO, ID_ORGAO, ID_MATERIAL, DESCRICAO, UNIDADE, QUANTIDADE, ID_ESTOQUE) "
                        + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", id, id_rcms, id_exercicio, id_orgao, material.isEmpty() ? null : material,
                        descricao, unidade, quantidade, id_estoque == 0 ? null : id_estoque);
                confirmar();
                ids.add(id);
            } catch (SQLException e) {
                desfazer("Falha ao salvar o item.", e);
                return false;
            }
            // The quote grid is refreshed so that it gains a line for the new item.
            cotacao.atualizarCotacao();
            return true;
        }

        /** Remove o item selecionado com as cotações dele. */
        private void remover() {
            int linha = tblItem.getSelectedRow();
            // An index past ids means the blank insert row is selected, which has nothing stored
            // to remove.
            if (linha == -1 || linha >= ids.size()) {
                Util.mensagemAlerta("Selecione um item!");
                return;
            }
            if (!Util.confirmado("Remover o item e as suas cotações?")) {
                return;
            }
            try {
                // The item's prices are deleted before the item itself, in one commit.
                executar("DELETE FROM RCMS_FORNECE_ITEM WHERE ID_REGRCMS = ?", ids.get(linha));
                executar("DELETE FROM RCMS_ITEM WHERE ID_REGRCMS = ?", ids.get(linha));
                confirmar();
            } catch (SQLException e) {
                desfazer("Falha ao remover o item.", e);
                return;
            }
            preencher();
            cotacao.atualizarCotacao();
        }
    }

    // ------------------------------------------------------------------ tela

    private JLabel rotulo(String texto) {
        JLabel l = new JLabel(texto);
        l.setFont(new Font("Dialog", 1, 11));
        return l;
    }

    private static JTextField campo(String coluna) {
        // Naming the field after its column keeps it consistent with the other named header
        // fields.
        JTextField f = new JTextField();
        f.setName(coluna);
        return f;
    }

    private void initComponents() {
        JPanel pnlTopo = new JPanel(new BorderLayout());
        JLabel lblTitulo = new JLabel("Requisição de Compra (RCMS)");
        tabPrincipal = new JTabbedPane();
        JPanel pnlRcms = new JPanel();
        txtNumero = new JTextField();
        txtNumero.setEditable(false);
        txtData = new EddyFormattedTextField();
        txtData.setMask("##/##/####");
        txtData.setName("DATA");
        cbDestino = new JComboBox();
        cbDestino.setName("ID_DESTINO");
        txtFicha = new EddyNumericField();
        txtFicha.setDecimalFormat("");
        txtFicha.setIntegerOnly(true);
        txtFicha.setName("ID_FICHA");
        txtFicha.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                buscarFicha();
            }
        });
        lblFicha = new JLabel();
        lblFicha.setForeground(new Color(0, 0, 255));
        cbModalidade = new JComboBox();
        cbModalidade.setName("ID_MODALIDADE");
        txtProcesso = campo("ID_PROCESSO");
        txtLicitacao = new EddyFormattedTextField();
        txtLicitacao.setMask("####/####");
        txtLicitacao.setName("ID_LICITACAO");
        txtContrato = campo("ID_CONTRATO");
        txtRequerente = campo("REQUERENTE");
        txtObservacao = campo("OBSERVACAO");
        lblSaldo = new JLabel();
        lblSaldo.setFont(new Font("Dialog", 1, 11));
        pnlFornecedores = new JPanel();
        pnlFornecedores.setLayout(new BoxLayout(pnlFornecedores, BoxLayout.PAGE_AXIS));
        btnFornecedor = new JButton("Adicionar fornecedor");
        JButton btnSalvarFornecedores = new JButton("Salvar fornecedores");
        btnSalvar = new JButton("Salvar");
        JButton btnFechar = new JButton("Fechar");

        setLayout(new BorderLayout());
        pnlTopo.setBackground(new Color(255, 255, 255));
        lblTitulo.setFont(new Font("Dialog", 1, 11));
        lblTitulo.setForeground(new Color(0, 102, 51));
        pnlTopo.add(lblTitulo, BorderLayout.CENTER);
        pnlTopo.add(lblSaldo, BorderLayout.EAST);
        pnlTopo.add(new JSeparator(), BorderLayout.SOUTH);
        add(pnlTopo, BorderLayout.NORTH);

        pnlRcms.setBackground(new Color(250, 250, 250));
        // Each row is label, field, label, field. A null entry leaves that cell empty.
        Component[][] linhas = {
            {rotulo("Número:"), txtNumero, rotulo("Data:"), txtData},
            {rotulo("Destino:"), cbDestino, rotulo("Modalidade:"), cbModalidade},
            {rotulo("Ficha:"), txtFicha, null, lblFicha},
            {rotulo("Processo:"), txtProcesso, rotulo("Contrato:"), txtContrato},
            {rotulo("Licitação:"), txtLicitacao, null, null},
            {rotulo("Requerente:"), txtRequerente, rotulo("Observação:"), txtObservacao}};
        GroupLayout l = new GroupLayout(pnlRcms);
        pnlRcms.setLayout(l);
        GroupLayout.ParallelGroup[] colunas = {l.createParallelGroup(GroupLayout.TRAILING), l.createParallelGroup(GroupLayout.LEADING),
            l.createParallelGroup(GroupLayout.TRAILING), l.createParallelGroup(GroupLayout.LEADING)};
        GroupLayout.SequentialGroup vertical = l.createSequentialGroup().addContainerGap();
        for (Component[] linha : linhas) {
            GroupLayout.ParallelGroup v = l.createParallelGroup(GroupLayout.BASELINE);
            for (int c = 0; c < 4; c++) {
                if (linha[c] != null) {
                    // Labels stay at their preferred size, while fields prefer 200 and can grow to
                    // fill the width.
                    colunas[c].add(linha[c], GroupLayout.PREFERRED_SIZE, c % 2 == 0 ? GroupLayout.DEFAULT_SIZE : 200, c % 2 == 0 ? GroupLayout.PREFERRED_SIZE : Short.MAX_VALUE);
                    v.add(linha[c], GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE);
                }
            }
            vertical.add(v).addPreferredGap(LayoutStyle.RELATED);
        }
        // The four-column header grid and the item grid are stacked, and the item grid spans the
        // full width.
        l.setHorizontalGroup(l.createParallelGroup(GroupLayout.LEADING)
            .add(l.createSequentialGroup().addContainerGap().add(colunas[0]).addPreferredGap(LayoutStyle.RELATED).add(colunas[1])
                .addPreferredGap(LayoutStyle.UNRELATED).add(colunas[2]).addPreferredGap(LayoutStyle.RELATED).add(colunas[3]).addContainerGap())
            .add(l.createSequentialGroup().addContainerGap().add(itens, GroupLayout.DEFAULT_SIZE, 700, Short.MAX_VALUE).addContainerGap()));
        // The item grid comes after the last header row and takes the remaining height.
        l.setVerticalGroup(vertical.add(itens, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE).addContainerGap());
        tabPrincipal.addTab("Requisição", pnlRcms);

        JPanel pnlAbaFornecedores = new JPanel(new BorderLayout());
        JPanel pnlBotoesFornecedor = new JPanel();
        btnFornecedor.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // A supplier row needs a saved header, so a new requisition is saved first.
                if (id_rcms == 0 && !salvarCabecalho()) {
                    return;
                }
                // Adds an empty supplier row and focuses its document field. Nothing is stored
                // until the suppliers are saved.
                novoFornecedor().obterFocoNoCPFCNPJ();
                pnlFornecedores.revalidate();
            }
        });
        btnSalvarFornecedores.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                salvarFornecedores();
            }
        });
        pnlBotoesFornecedor.add(btnFornecedor);
        pnlBotoesFornecedor.add(btnSalvarFornecedores);
        JPanel pnlLista = new JPanel(new BorderLayout());
        pnlLista.add(pnlFornecedores, BorderLayout.NORTH);
        pnlAbaFornecedores.add(new JScrollPane(pnlLista), BorderLayout.CENTER);
        pnlAbaFornecedores.add(pnlBotoesFornecedor, BorderLayout.SOUTH);
        tabPrincipal.addTab("Fornecedores", pnlAbaFornecedores);
        tabPrincipal.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                // Opening the quote tab saves the suppliers and redraws the quote grid.
                if (tabPrincipal.getSelectedComponent() == cotacao) {
                    exibirCotacao();
                }
            }
        });
        add(tabPrincipal, BorderLayout.CENTER);

        JPanel pnlBaixo = new JPanel();
        pnlBaixo.setBackground(new Color(255, 255, 255));
        btnSalvar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Saves only the header. Items and suppliers have their own save actions.
                salvarCabecalho();
            }
        });
        btnFechar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                fechar();
            }
        });
        pnlBaixo.add(btnSalvar);
        pnlBaixo.add(btnFechar);
        add(pnlBaixo, BorderLayout.SOUTH);
    }

    /** Mostra a cotação dos itens gravados, depois de gravar os fornecedores da aba. */
    void exibirCotacao() {
        // An unsaved requisition has no items or suppliers to quote, so nothing is shown.
        if (id_rcms == 0) {
            return;
        }
        if (!somenteLeitura) {
            // Suppliers are saved first so that the quote grid uses the stored order. In read-only
            // mode they are left as loaded.
            salvarFornecedores();
        }
        // Editing in the quote panel is allowed only when the requisition is not read-only.
        cotacao.setIsInsercao(!somenteLeitura);
        cotacao.exibirItensFornecedores(itens.getOrdemItens());
    }

    private JButton btnFornecedor;
    private JButton btnSalvar;
    private JComboBox cbDestino;
    private JComboBox cbModalidade;
    private JLabel lblFicha;
    private JLabel lblSaldo;
    private JPanel pnlFornecedores;
    private JTabbedPane tabPrincipal;
    private JTextField txtContrato;
    private EddyFormattedTextField txtData;
    private EddyFormattedTextField txtLicitacao;
    private EddyNumericField txtFicha;
    private JTextField txtNumero;
    private JTextField txtObservacao;
    private JTextField txtProcesso;
    private JTextField txtRequerente;
}
