/*
 * Shows one requisition item as a Swing panel, with its material, description, quantity and unit,
 * above a two-column grid with one FornecedorValor panel per supplier, and keeps track of which
 * supplier wins the item. setChave loads the item and then exibirFornecedores builds the supplier
 * panels. julgarVencedor marks the lowest non-zero total as the winner. verificaSaldoFicha runs
 * after a value changes: it checks the budget-line balance, the contract balance and the exemption
 * limit, and rolls the winning value back when the balance goes negative. The list fornecedores
 * and the panel pnlFornecedores hold the same FornecedorValor objects, and different methods read
 * each one.
 */
package comum.rcms;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import java.awt.Container;
import java.awt.GridLayout;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;

/**
 * Each FornecedorValor gets this panel as its parent, and the saldo checks in verificaSaldoFicha
 * read this panel's fields saldo_ficha, quantidade and vl_anterior.
 */
public class ItemFornecedor extends javax.swing.JPanel {
    /**
     * Assigned only together with obterSaldoLimiteDispensa, and used only when that supplier is
     * non-null, so a limit check always has a callback to report to.
     */
    private RCMSCad.CallbackBloquearRcms callbackBloquearRcms;
    private int chave; // id_regrcms do item
    private final int id_rcms;
    private final Acesso acesso;

    ObterSaldos getObterSaldoContrato() {
        return obterSaldoContrato;
    }

    void setObterSaldoContrato(ObterSaldos obterSaldoContrato) {
        this.obterSaldoContrato = obterSaldoContrato;
    }

    ObterSaldos getObterSaldoLimiteDispensa() {
        return obterSaldoLimiteDispensa;
    }

    /**
     * Both values are set in one call because verificaSaldoFicha calls the callback whenever the
     * limit supplier is present.
     */
    void setObterSaldoLimiteDispensa(ObterSaldos obterSaldoLimiteDispensa, RCMSCad.CallbackBloquearRcms callbackBloquearRcms) {
        this.obterSaldoLimiteDispensa = obterSaldoLimiteDispensa;
        this.callbackBloquearRcms = callbackBloquearRcms;
    }


    /**
     * Implementação necessária para obter o saldo disponível em processos de cotação oriundos
     * de RCMS
     */
    public static abstract class ObterSaldos
    {
        /**
         * Retorna um vetor com 2 posições: retorno[0] é o saldo disponível
         * e retorno[1] o valor já utilizado.
         *
         * @return
         */
        public abstract double[] obter();
    }

    /**
     * Holds the panels in the order of fornecedores_list, which is ordem_cotacao when loaded from
     * the database. Index 0 is the default winner and the starting candidate in julgarVencedor.
     */
    private ArrayList<FornecedorValor> fornecedores = new ArrayList<FornecedorValor>();
    private Container scroll;
    /**
     * Item quantity, passed to each supplier panel and used to turn a total into a unit value. For
     * example, a total of 30 over a quantity of 12 gives 2.5.
     */
    private double quantidade;
    private final int id_exercicio;
    private final String id_orgao;
    private ObterSaldos obterSaldo;
    private ObterSaldos obterSaldoContrato;
    private ObterSaldos obterSaldoLimiteDispensa;
    private Callback aoAlterarValor;
    /**
     * One group is shared by every FornecedorValor built in exibirFornecedores, so their winner
     * radio buttons belong to one group.
     */
    private final ButtonGroup groupVencedor = new ButtonGroup();
    private final boolean arredondarItens;
    private final boolean atualizarCompra;
    private int numero_item;
    private int id_fornecedor;
    private double vl_unitario;
    private final boolean verificaLimiteDispensa;
    /**
     * Defaults to true; each supplier panel receives the opposite value through setIsCotacao.
     */
    private boolean verificaSaldo = true;
    /**
     * Serves as a cache: exibirFornecedores queries RCMS_FORNECEDOR only when this list is empty,
     * so filling it through setFornecedores_list first skips the query.
     */
    private List<FornecedorRcms> fornecedores_list = new ArrayList<FornecedorRcms>();
    private boolean isInsercao;
    RcmsItemCotacao item;
    /**
     * A negative value makes verificaSaldoFicha warn and restore the previous winning value.
     */
    private double saldo_ficha;
    /**
     * While true, the "Saldo insuficiente" warning and its rollback are skipped, so values can be
     * filled in without triggering them.
     */
    public boolean preenchendo;
    private final RCMSCotacao rcmsCotacao;
    /**
     * Set by julgarVencedor to the panel that was still marked as winner before the new verdict.
     * verificaSaldoFicha uses its vlAnterior to undo a change.
     */
    FornecedorValor vencedor_anterior;

    /**
     * Only stores the context. Nothing is loaded until setChave is called, so numero_item and any
     * supplier cache must be in place before that call.
     */
    public ItemFornecedor(Acesso acesso, int id_rcms, String id_orgao, int id_exercicio,
                          boolean arredondarItens, boolean atualizarCompra, int numero_item, boolean verificaLimiteDispensa, RCMSCotacao rcmsCotacao) {
        initComponents();

        this.acesso = acesso;
        this.id_rcms = id_rcms;
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
        this.arredondarItens = arredondarItens;
        this.atualizarCompra = atualizarCompra;
        this.numero_item = numero_item;
        this.verificaLimiteDispensa = verificaLimiteDispensa;
        this.rcmsCotacao = rcmsCotacao;
    }

    private void setQuantidade(String s) {
        lblQuantidade.setText(s);
    }

    private void setMaterial(String s) {
        lblMaterial.setText(s);
    }

    private void setUnidade(String s) {
        lblUnidade.setText(s);
    }

    private void setDescricao(String s) {
        txtDescricao.setText(s);
    }

    public void setNumero_item(int numero_item) {
        this.numero_item = numero_item;
    }

    public int getNumero_item() {
        return this.numero_item;
    }

    /**
     * Carrega os dados do item e exibe seus fornecedores.
     *
     * @param chave id_regrcms do item
     */
    public void setChave(int chave) {
        this.chave = chave;
        // Reads one RCMS_ITEM row by id_regrcms and takes the first element of the result as the
        // item data.
        String sql = "SELECT ID_MATERIAL, DESCRICAO, QUANTIDADE, UNIDADE "
                + "FROM RCMS_ITEM "
                + "WHERE ID_REGRCMS = " + chave;
        Object[] l = (Object[]) acesso.getMatrizPura(sql).get(0);
        setMaterial(Util.mascarar("###.####", Util.extrairStr(l[0])));
        setDescricao(Util.extrairStr(l[1]).trim());
        // quantidade must be assigned before exibirFornecedores, because each new FornecedorValor
        // receives it through setQuantidade.
        quantidade = Util.extrairDouble(l[2]);
        setQuantidade(Util.formatarDecimal("#,####0.0000", quantidade));
        setUnidade(Util.extrairStr(l[3]));

        // lblItem is written only here, so a later setNumero_item call does not change what is
        // displayed.
        lblItem.setText(numero_item + "");
        exibirFornecedores();
    }

    /**
     * Same flow as setChave(int), but it takes the data from an RcmsItemCotacao already in memory
     * instead of querying the database, and keeps a reference to it in item.
     */
    public void setChave(RcmsItemCotacao item) {
        this.chave = item.getIdRegRcms();
        this.item = item;
        setMaterial(Util.mascarar("###.####", Util.extrairStr(item.getIdMaterial())));
        setDescricao(item.getDescricao());
        quantidade = item.getQuantidade();
        setQuantidade(Util.formatarDecimal("#,####0.0000", quantidade));
        setUnidade(Util.extrairStr(item.getUnidade()));

        lblItem.setText(String.valueOf(numero_item));
        exibirFornecedores();
    }

    public int getChave() {
        return chave;
    }

    /**
     * Procura o fornecedor de menor valor (diferente de zero) entre os fornecedores informados.
     * Marca este fornecedor como vencedor e desmarca os demais.
     */
    public void julgarVencedor(boolean calcular_saldo) {
        // The first supplier is the starting candidate. A later supplier replaces it only if its
        // value is non-zero and either lower or replacing a zero. For example, values [0, 12, 8]
        // give 12 and then 8. With [5, 0] the winner stays 5. If all values are zero, the first
        // one wins. Because the comparison is strict, the earliest of two equal values wins.
        if (!fornecedores.isEmpty()) {
            double menorValor = fornecedores.get(0).getValor();
            FornecedorValor vencedor = fornecedores.get(0);
            for (int i = 1; i < fornecedores.size(); i++) {
                FornecedorValor f = fornecedores.get(i);
                if (f.getValor() != 0 && ((f.getValor() < menorValor) || (menorValor == 0))) {
                    menorValor = f.getValor();
                    vencedor = f;
                }
            }

            // Before unmarking, the loop records the panel that is currently marked, together with
            // its current value, so verificaSaldoFicha can restore it if the new state breaks the
            // balance.
            for (int i = 0; i < fornecedores.size(); i++) {
                FornecedorValor f = fornecedores.get(i);
                if (f.isVencedor()) {
                    vencedor_anterior = f;
                    vencedor_anterior.vlAnterior = vencedor_anterior.getValor();
                }
                if (f != vencedor) {
                    f.setVencedor(false);
                }
            }

            // Only suppliers tied with the chosen value keep their radio button enabled, so a
            // manual pick can only switch between tied suppliers.
            verificarEmpate(vencedor);
            vencedor.setVencedor(true);
            // verificaSaldoFicha passes false while rolling back, so the insertion balance is
            // recalculated only on a regular judgment.
            if (isInsercao && calcular_saldo)
                rcmsCotacao.calculaSaldoFichaInsercao();
        }
    }

    /**
     * Uses exact double equality, so 10.0 and 10.0 stay enabled but 10.01 is disabled. The winner
     * always compares equal to itself.
     */
    private void verificarEmpate(FornecedorValor vencedor) {
        if (vencedor != null) {
            for (FornecedorValor f : fornecedores) {
                boolean empate = f.getValor() == vencedor.getValor();
                f.rdoVencedor.setEnabled(empate);
            }
        }
    }


    /**
     * Seleciona o primeiro fornecedor
     */
    public void setPrimeiroEvencedor() {
        // Marks index 0 without judging the values, and this method unmarks no other panel.
        if (fornecedores.size() > 0) {
            FornecedorValor f = fornecedores.get(0);
            f.setVencedor(true);
        }
    }

    /**
     * Stores the panel whose change failed the balance check. It is written only in
     * verificaSaldoFicha.
     */
    FornecedorValor ultimo_fornecedor = null;

    /**
     * The aoAlterarValor callback runs first, before saldo_ficha is tested. The rest of the method
     * then checks the budget line, the contract and the exemption limit, in that order.
     */
    public void verificaSaldoFicha(double vl_novo, FornecedorValor fornecedor_alterado) {
        if (getAoAlterarValor() != null) {
            getAoAlterarValor().acao();
        }

        // The warning and rollback happen only when checking is enabled, the balance is negative,
        // and the panel is not in the middle of being filled.
        if (verificaSaldo && ((saldo_ficha < 0) || (isInsercao && (saldo_ficha < 0)) || (fornecedor_alterado.isVencedor() && (saldo_ficha < 0))) && !preenchendo) {
            // Stays true while the dialog is shown and the old values are being restored.
            rcmsCotacao.alterando_valor_cotacao = true;
            JOptionPane.showMessageDialog(this, "Saldo insuficiente", "Atenção", JOptionPane.WARNING_MESSAGE);

            // If a previous winner with a positive value exists, it is restored unless the new
            // total equals the remembered unit value times the quantity. For example, with
            // vl_anterior 2.5 and quantidade 4, a vl_novo of 10 restores nothing.
            if (vencedor_anterior != null && vencedor_anterior.vlAnterior > 0) {
                if (vl_novo != (vl_anterior * quantidade)) {
                    vencedor_anterior.vlAnterior = vl_anterior;
                    vencedor_anterior.voltarValor();
                }
            } else {
                // With no usable previous winner, every panel currently marked as winner is reset
                // to the remembered unit value, but only if one was ever recorded.
                if (vl_anterior != 0) {
                    for (FornecedorValor fornecedor : fornecedores) {
                        if (!fornecedor.isVencedor()) continue;
                        fornecedor.vlAnterior = vl_anterior;
                        fornecedor.voltarValor();
                    }
                }
            }
            this.ultimo_fornecedor = fornecedor_alterado;
            // Judges the winner again after the rollback, passing false so the insertion balance
            // is not recalculated.
            this.julgarVencedor(false);
        } else {
            // On success, the winner's unit value is remembered as the rollback point. A total of
            // 30 with quantity 12 stores 2.5. If several panels are marked, the last one in the
            // list decides.
            for (FornecedorValor fornecedor : fornecedores) {
                if (!fornecedor.isVencedor()) continue;
                this.vl_anterior = fornecedor.getValor() / quantidade;
            }
        }

        if (obterSaldoContrato != null) {
            double[] saldos = obterSaldoContrato.obter();
            // The difference is rounded to 4 places before the sign test, so available 100 and
            // used 100.00001 give -0.00001, which becomes 0.0000 and passes. A failure only shows
            // an alert; nothing is rolled back.
            boolean saldoContrato = (Util.extrairDouble(new BigDecimal(saldos[0] - saldos[1]).setScale(4, RoundingMode.HALF_EVEN))) >= 0;
            if (!saldoContrato) {
                Util.mensagemAlerta("Saldo do contrato insuficiente!");
            }
        }

        if (obterSaldoLimiteDispensa != null) {
            double[] saldos = obterSaldoLimiteDispensa.obter();
            // Subtracts the new value from what remains of the limit. For example, 8000 available,
            // 7500 used and vl_novo 600 give -100, so blocking is requested with true.
            boolean saldoLimiteDispensa = (((saldos[0]  - saldos[1]) - vl_novo)) >= 0;
            callbackBloquearRcms.bloquearRcms(!saldoLimiteDispensa, true);
        }
        // This is reached on every path, so the flag is always cleared.
        rcmsCotacao.alterando_valor_cotacao = false;
    }


    // valor unitário do vencedor antes da última alteração
    double vl_anterior;

    /**
     * Reads the panel's components rather than the fornecedores list and returns the total of the
     * first one marked as winner. Components that are not FornecedorValor fail the cast and are
     * skipped. Returns 0 when there is no winner.
     */
    public double getValorVencedor() {
        for (int i = 0; i < pnlFornecedores.getComponentCount(); i++) {
            try {
                FornecedorValor fornecedor = (FornecedorValor) this.pnlFornecedores.getComponent(i);
                if (fornecedor.isVencedor())
                    return fornecedor.getValor();
            } catch (Exception ex) {
            }
        }
        return 0d;
    }

    /**
     * Returns the masked material code at [0] and the description at [1], both read back from the
     * screen fields.
     */
    public String[] getDescricaoItem() {
        String[] retorno = new String[2];
        retorno[0] = lblMaterial.getText().trim();
        retorno[1] = txtDescricao.getText().trim();
        return retorno;
    }

    /**
     * Exibe os fornecedores deste item, marcando como vencedor o que já possuir
     * a marcação ou, se nenhum possuir, o primeiro.
     */
    private void exibirFornecedores() {
        // A manual choice only unmarks the other panels. It does not re-run julgarVencedor or the
        // saldo checks.
        FornecedorValor.CallbackVencedor callbackVencedor = new FornecedorValor.CallbackVencedor() {

            @Override
            public void vencedorEscolhidoManualmente(FornecedorValor novoVencedor) {
                for (FornecedorValor f : fornecedores) {
                    if (f != novoVencedor) {
                        f.setVencedor(false);
                    }
                }
            }
        };
        // On a query error, a message is shown and the list keeps whatever rows were read before
        // the failure, possibly none.
        if (this.fornecedores_list.isEmpty()) {
            String sql = "SELECT F.ID_FORNECEDOR, F.NOME, F.FONE_DDD, F.FONE FROM RCMS_FORNECEDOR R INNER JOIN FORNECEDOR F ON F.ID_fORNECEDOR = R.ID_fORNECEDOR "
                    + " AND R.ID_ORGAO = F.ID_ORGAO WHERE R.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND R.ID_EXERCICIO = " + id_exercicio + " AND R.ID_RCMS = " + id_rcms + " order by ordem_cotacao";
            try {
                ResultSet rs = acesso.getQuery(sql);
                while (rs.next()) {
                    this.fornecedores_list.add(new FornecedorRcms(rs.getInt("ID_FORNECEDOR"), rs.getString("NOME"), rs.getString("FONE_DDD"), rs.getString("FONE")));

                }
            } catch (Exception ex) {
                Util.mensagemErro("Erro ao buscar dados sobre fornecedores");
                ex.printStackTrace();
            }
        }

        FornecedorValor vencedor = null;

        for (FornecedorRcms fornecedor : this.fornecedores_list) {

            // Quantity and callback are set before setChave(fornecedor), and the winner flag is
            // read after it, so a winner mark already stored for the panel is honoured.
            FornecedorValor f = new FornecedorValor(acesso, chave,
                    id_rcms, id_orgao, id_exercicio, groupVencedor, arredondarItens, atualizarCompra, this);

            f.setQuantidade(quantidade);

            f.setCallbackVencedor(callbackVencedor);

            f.setChave(fornecedor);

            // A panel works in quotation mode exactly when balance checking is off.
            f.setIsCotacao(!verificaSaldo);

            // If more than one panel arrives marked, the last one becomes the reference for the
            // tie check.
            if (f.isVencedor()) {
                vencedor = f;
            }
            this.pnlFornecedores.add(f);
            fornecedores.add(f);
        }

        // When no panel was marked, the first one becomes winner without a tie check. With no
        // suppliers, nothing is marked.
        if (vencedor == null) {
            if (!fornecedores.isEmpty()) {
                fornecedores.get(0).setVencedor(true);
            }
        } else {
            verificarEmpate(vencedor);
        }

        GridLayout layout = (GridLayout) pnlFornecedores.getLayout();
        // Rows are the ceiling of n/2 for the two-column grid: 5 suppliers give 3 rows, 4 give 2,
        // and 0 give 0.
        int linhas = (fornecedores.size() % 2 == 0) ? fornecedores.size() / 2 : (fornecedores.size() / 2) + 1;

        layout.setRows(linhas);
        // Repaints at once with the panel's current Graphics instead of waiting for the normal
        // repaint.
        update(getGraphics());
    }

    public Container getScroll() {
        return scroll;
    }

    /**
     * Passes the container only to panels that already exist, so this must be called after
     * setChave.
     */
    public void setScroll(Container scroll) {
        this.scroll = scroll;
        for (int i = 0; i < fornecedores.size(); i++) {
            FornecedorValor f = fornecedores.get(i);
            f.setScroll(scroll);
        }
    }

    /**
     * Like setScroll, this reaches only panels created by an earlier setChave.
     */
    public void setSomenteLeitura(boolean b) {
        for (int i = 0; i < fornecedores.size(); i++) {
            FornecedorValor f = fornecedores.get(i);
            f.setSomenteLeitura(b);
        }
    }

    public ObterSaldos getObterSaldo() {
        return obterSaldo;
    }

    public void setObterSaldo(ObterSaldos obterSaldo) {
        this.obterSaldo = obterSaldo;
    }

    public Callback getAoAlterarValor() {
        return aoAlterarValor;
    }

    public void setAoAlterarValor(Callback aoAlterarValor) {
        this.aoAlterarValor = aoAlterarValor;
    }

    /**
     * Does nothing when the item has no suppliers.
     */
    public void obterFocoNoPrimeiroFornecedor() {
        if (!fornecedores.isEmpty()) {
            fornecedores.get(0).obterFocoNoValorUnitario();
        }
    }

    public int getId_fornecedor() {
        return id_fornecedor;
    }

    public void setId_fornecedor(int id_fornecedor) {
        this.id_fornecedor = id_fornecedor;
    }

    public double getVl_unitario() {
        return vl_unitario;
    }

    public void setVl_unitario(double vl_unitario) {
        this.vl_unitario = vl_unitario;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        pnlCorpo = new org.jdesktop.swingx.JXPanel();
        jLabel1 = new javax.swing.JLabel();
        lblMaterial = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        lblQuantidade = new javax.swing.JLabel();
        lblUnidade = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        pnlFornecedores = new javax.swing.JPanel();
        txtDescricao = new javax.swing.JTextField();
        lblItemText = new javax.swing.JLabel();
        lblItem = new javax.swing.JLabel();

        setOpaque(false);

        pnlCorpo.setBackground(new java.awt.Color(200, 200, 200));
        pnlCorpo.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        pnlCorpo.setFocusable(false);
        pnlCorpo.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        pnlCorpo.setInheritAlpha(false);

        jLabel1.setFont(new java.awt.Font("Dialog", 1, 11)); // NOI18N
        jLabel1.setText("Material:");
        jLabel1.setFocusable(false);

        lblMaterial.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        lblMaterial.setText("<material item>");
        lblMaterial.setFocusable(false);

        jLabel3.setFont(new java.awt.Font("Dialog", 1, 11)); // NOI18N
        jLabel3.setText("Descrição:");
        jLabel3.setFocusable(false);

        jLabel4.setFont(new java.awt.Font("Dialog", 1, 11)); // NOI18N
        jLabel4.setText("Quantidade:");
        jLabel4.setFocusable(false);

        lblQuantidade.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        lblQuantidade.setText("<quantidade item>");
        lblQuantidade.setFocusable(false);

        lblUnidade.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        lblUnidade.setText("<unidade item>");
        lblUnidade.setFocusable(false);

        jLabel5.setFont(new java.awt.Font("Dialog", 1, 11)); // NOI18N
        jLabel5.setText("Unidade:");
        jLabel5.setFocusable(false);

        pnlFornecedores.setFocusable(false);
        pnlFornecedores.setOpaque(false);
        // Zero rows with two columns and a 5 px gap. exibirFornecedores then sets the real row
        // count.
        pnlFornecedores.setLayout(new java.awt.GridLayout(0, 2, 5, 5));

        // Read-only, borderless and transparent, so the description looks like a label but can
        // still hold long text.
        txtDescricao.setEditable(false);
        txtDescricao.setFont(new java.awt.Font("Dialog", 1, 11)); // NOI18N
        txtDescricao.setForeground(new java.awt.Color(0, 51, 255));
        txtDescricao.setText("<descrição>");
        txtDescricao.setBorder(null);
        txtDescricao.setFocusable(false);
        txtDescricao.setOpaque(false);

        lblItemText.setFont(new java.awt.Font("Dialog", 1, 11)); // NOI18N
        lblItemText.setText("Item:");
        lblItemText.setFocusable(false);

        lblItem.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        lblItem.setText("<item>");
        lblItem.setFocusable(false);

        // Uses the org.jdesktop.layout GroupLayout. The supplier grid and the material,
        // description and item fields stretch horizontally.
        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlFornecedores, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, jLabel3)
                            .add(jLabel1))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(lblMaterial, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 145, Short.MAX_VALUE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(jLabel4))
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
                                .add(txtDescricao, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 165, Short.MAX_VALUE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(jLabel5))
                            .add(lblItem, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 217, Short.MAX_VALUE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(lblUnidade)
                            .add(lblQuantidade)))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(lblItemText)
                        .add(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // From top to bottom: the item number, then material with quantity, then description with
        // unit, then the supplier grid, which takes any extra height.
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(lblItemText)
                    .add(lblItem))
                .add(6, 6, 6)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel1)
                    .add(lblMaterial)
                    .add(jLabel4)
                    .add(lblQuantidade))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel3)
                    .add(txtDescricao, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, -1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel5)
                    .add(lblUnidade))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(pnlFornecedores, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 52, Short.MAX_VALUE)
                .add(6, 6, 6))
        );

        lblItem.getAccessibleContext().setAccessibleDescription("");

        // The outer layout makes pnlCorpo fill this panel in both directions.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpo, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpo, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
    }// </editor-fold>//GEN-END:initComponents


    /**
     * Returns the live list, so changes made by the caller affect julgarVencedor and the saldo
     * checks.
     */
    public ArrayList<FornecedorValor> getFornecedores() {
        return fornecedores;
    }

    /**
     * Replaces only the list. pnlFornecedores keeps its components, and getValorVencedor and
     * setVerificaSaldo read those components.
     */
    public void setFornecedores(ArrayList<FornecedorValor> fornecedores) {
        this.fornecedores = fornecedores;
    }


    public List<FornecedorRcms> getFornecedores_list() {
        return fornecedores_list;
    }

    /**
     * Takes effect only if called before setChave, because the list is read once, while the panels
     * are built.
     */
    public void setFornecedores_list(List<FornecedorRcms> fornecedores_list) {
        this.fornecedores_list = fornecedores_list;
    }

    public boolean isVerificaSaldo() {
        return verificaSaldo;
    }

    /**
     * Updates the flag and passes the inverse to each supplier component. Components that are not
     * FornecedorValor are skipped silently.
     */
    public void setVerificaSaldo(boolean verificaSaldo) {
        this.verificaSaldo = verificaSaldo;
        for (int i = 0; i < pnlFornecedores.getComponentCount(); i++) {
            try {
                FornecedorValor fornecedor = (FornecedorValor) this.pnlFornecedores.getComponent(i);
                fornecedor.setIsCotacao(!verificaSaldo);

            } catch (Exception e) {
            }
        }
    }

    public boolean isIsInsercao() {
        return isInsercao;
    }

    /**
     * When true, julgarVencedor asks rcmsCotacao to recalculate the insertion balance after
     * choosing a winner.
     */
    public void setIsInsercao(boolean isInsercao) {
        this.isInsercao = isInsercao;
    }

    public double getSaldo_ficha() {
        return saldo_ficha;
    }

    public void setSaldo_ficha(double saldo_ficha) {
        // Half a cent is added before Util.truncarValor is called with 2 places, so for example
        // 10.126 becomes 10.131 before that call.
        this.saldo_ficha = Util.truncarValor(saldo_ficha + 0.005, 2);
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel lblItem;
    private javax.swing.JLabel lblItemText;
    private javax.swing.JLabel lblMaterial;
    private javax.swing.JLabel lblQuantidade;
    private javax.swing.JLabel lblUnidade;
    /**
     * Public, unlike the other generated fields, so code outside this class can reach the bordered
     * body panel.
     */
    public org.jdesktop.swingx.JXPanel pnlCorpo;
    private javax.swing.JPanel pnlFornecedores;
    private javax.swing.JTextField txtDescricao;
    // End of variables declaration//GEN-END:variables
}
