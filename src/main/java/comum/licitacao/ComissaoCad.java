/*
 * Edits one row of the licitacao_comissao table on top of ModeloCadastro, which supplies the table
 * binding, SQL generation, the transaction and closing. The constructor builds the Swing panels
 * first; iniciarCadastro then registers the table, its key and pnlCentro with the base class. A
 * null key starts insert mode, and a given key loads the stored row for editing. Saving checks for
 * a duplicate key on insert, runs the generated SQL on the base class transaction and commits only
 * when one row changed. The form then either clears itself for another insert or closes and fires
 * the optional callback.
 */
package comum.licitacao;

import componente.Acesso;
import componente.Callback;
import componente.EddyLinkLabel;
import componente.EddyNumericField;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.sql.Valor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.Types;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

public class ComissaoCad extends ModeloCadastro {

    /**
     * Optional hook run by fechar after the base class closes the form; it stays null unless
     * setCallback is called.
     */
    private Callback callback;
    private final Acesso acesso;
    /**
     * Chooses insert or update SQL in salvarRegistro and whether isUnico queries at all;
     * novoRegistro resets it to insercao, so an edit session continued with "Salvar & Novo"
     * inserts from then on.
     */
    private ModeloCadastro.TipoOperacao operacao;
    /**
     * Organ code written into the hidden txtOrgao when the form opens and again after every clear
     * in novoRegistro.
     */
    private final String id_orgao;
    private JButton btnCancelar;
    private JButton btnSalvarFechar;
    private JButton btnSalvarNovo;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel13;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JSeparator jSeparator5;
    private JSeparator jSeparator6;
    public EddyLinkLabel labAjuda1;
    private JPanel pnlBaixo;
    private JPanel pnlCentro;
    private JPanel pnlTopo;
    private EddyNumericField txtCodigo;
    private JTextField txtCodigo1;
    private JTextField txtNome;
    private JTextField txtNome1;
    private JTextField txtNome2;
    private JTextField txtNome3;
    private JTextField txtNome4;
    private JTextField txtNome5;
    private JTextField txtOrgao;
    /**
     * Raw combo holding Valor items built by preencherTipoLicitacao, each with a display alias and
     * a stored one-letter value.
     */
    private JComboBox txtTipoLicitacao;

    /**
     * Builds the three panels: a title bar to the north, the input grid in pnlCentro at the
     * center, and the buttons and help link to the south; iniciarCadastro relies on these
     * components already existing.
     */
    private void initComponents() {

        pnlTopo = new JPanel();
        jLabel8 = new JLabel();
        jSeparator6 = new JSeparator();
        pnlCentro = new JPanel();
        jLabel3 = new JLabel();
        jLabel5 = new JLabel();
        txtNome = new JTextField();
        txtNome1 = new JTextField();
        jLabel6 = new JLabel();
        txtNome2 = new JTextField();
        jLabel7 = new JLabel();
        txtNome3 = new JTextField();
        jLabel9 = new JLabel();
        jLabel13 = new JLabel();
        txtTipoLicitacao = new JComboBox<Valor>();
        txtCodigo1 = new JTextField();
        jLabel4 = new JLabel();
        txtCodigo = new EddyNumericField();
        txtNome4 = new JTextField();
        jLabel10 = new JLabel();
        txtNome5 = new JTextField();
        jLabel11 = new JLabel();
        txtOrgao = new JTextField();
        pnlBaixo = new JPanel();
        jSeparator5 = new JSeparator();
        btnSalvarFechar = new JButton();
        btnCancelar = new JButton();
        btnSalvarNovo = new JButton();
        labAjuda1 = new EddyLinkLabel();

        addFocusListener(new FocusAdapter() {

            @Override
            public void focusGained(FocusEvent evt) {
                formFocusGained(evt);
            }
        });
        setLayout(new BorderLayout());

        pnlTopo.setBackground(new Color(255, 255, 255));
        pnlTopo.setPreferredSize(new Dimension(100, 23));

        // Font style 1 is Font.BOLD; the 0 used for the other labels is Font.PLAIN.
        jLabel8.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel8.setText("Comissão Julgadora / Pregoeiro - Equipe de Apoio");

        jSeparator6.setBackground(new Color(238, 238, 238));
        jSeparator6.setForeground(new Color(0, 102, 0));

        org.jdesktop.layout.GroupLayout pnlTopoLayout = new org.jdesktop.layout.GroupLayout(pnlTopo);
        pnlTopo.setLayout(pnlTopoLayout);
        // In these GroupLayout calls the literal -1 and -2 sizes are the layout library's
        // DEFAULT_SIZE and PREFERRED_SIZE, and a leading 2 in add(2, ...) aligns that element to
        // the trailing edge.
        pnlTopoLayout.setHorizontalGroup(pnlTopoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jSeparator6, -1, 609, Short.MAX_VALUE).add(pnlTopoLayout.createSequentialGroup().add(jLabel8).addContainerGap()));
        pnlTopoLayout.setVerticalGroup(pnlTopoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(2, pnlTopoLayout.createSequentialGroup().add(jLabel8).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, -1, Short.MAX_VALUE).add(jSeparator6, -2, -1, -2)));

        add(pnlTopo, BorderLayout.NORTH);

        pnlCentro.setBackground(new Color(255, 255, 255));

        jLabel3.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel3.setText("Código:");

        jLabel5.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel5.setText("Presidente/Pregoeiro:");

        txtNome.setFont(new Font("Bitstream Vera Sans", 0, 12));
        // The component names given with setName, such as PRESIDENTE and MEMBRO_01, are the only
        // link between a field and its data here; the base class receives the whole pnlCentro
        // through addContainer.
        txtNome.setName("PRESIDENTE");
        txtNome.setPreferredSize(new Dimension(67, 21));

        txtNome1.setFont(new Font("Bitstream Vera Sans", 0, 12));
        // Alignment 2 is SwingConstants.LEFT.
        txtNome1.setHorizontalAlignment(2);
        txtNome1.setName("MEMBRO_01");
        txtNome1.setPreferredSize(new Dimension(67, 21));

        jLabel6.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel6.setText("Membro 1:");

        txtNome2.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtNome2.setHorizontalAlignment(2);
        txtNome2.setName("MEMBRO_02");
        txtNome2.setPreferredSize(new Dimension(67, 21));

        jLabel7.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel7.setText("Membro 2:");

        txtNome3.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtNome3.setHorizontalAlignment(2);
        txtNome3.setName("MEMBRO_03");
        txtNome3.setPreferredSize(new Dimension(67, 21));

        jLabel9.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel9.setText("Membro 3:");

        jLabel13.setFont(new Font("Dialog", 0, 10));
        jLabel13.setText("Tipo de Licitação:");

        txtTipoLicitacao.setFont(new Font("Dialog", 0, 11));
        txtTipoLicitacao.setName("TIPOLICITACAO");
        txtTipoLicitacao.setOpaque(false);
        txtTipoLicitacao.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                txtTipoLicitacaoActionPerformed(evt);
            }
        });
        txtTipoLicitacao.addFocusListener(new FocusAdapter() {

            @Override
            public void focusGained(FocusEvent evt) {
                txtTipoLicitacaoFocusGained(evt);
            }
        });
        txtTipoLicitacao.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent evt) {
                txtTipoLicitacaoKeyPressed(evt);
            }
        });

        txtCodigo1.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtCodigo1.setName("PORTARIA");
        txtCodigo1.setPreferredSize(new Dimension(128, 21));

        jLabel4.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel4.setText("Portaria:");

        txtCodigo.setForeground(new Color(0, 0, 255));
        // The code field accepts whole numbers only and has an empty decimal format;
        // iniciarCadastro also disables it, so it shows the key rather than taking input.
        txtCodigo.setDecimalFormat("");
        txtCodigo.setFont(new Font("Dialog", 1, 11));
        txtCodigo.setIntegerOnly(true);
        txtCodigo.setName("");

        txtNome4.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtNome4.setHorizontalAlignment(2);
        txtNome4.setName("MEMBRO_04");
        txtNome4.setPreferredSize(new Dimension(67, 21));

        jLabel10.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel10.setText("Membro 4:");

        txtNome5.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtNome5.setHorizontalAlignment(2);
        txtNome5.setName("MEMBRO_05");
        txtNome5.setPreferredSize(new Dimension(67, 21));

        jLabel11.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel11.setText("Membro 5:");

        // Hidden holder of the organ code; it sits inside pnlCentro so it is handled with the
        // other named fields.
        txtOrgao.setName("ID_ORGAO");

        org.jdesktop.layout.GroupLayout pnlCentroLayout = new org.jdesktop.layout.GroupLayout(pnlCentro);
        pnlCentro.setLayout(pnlCentroLayout);
        // Columns: right-aligned labels, then the inputs. The first row packs the code (72 px
        // wide), the portaria label and field (66 px) and the licitação type combo (140 px). The
        // president and member fields stretch to the panel width, and txtOrgao is 158 px.
        pnlCentroLayout.setHorizontalGroup(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(pnlCentroLayout.createSequentialGroup().add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(pnlCentroLayout.createSequentialGroup().add(63, 63, 63).add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING).add(jLabel6).add(jLabel3).add(jLabel9).add(jLabel7))).add(pnlCentroLayout.createSequentialGroup().addContainerGap().add(jLabel5)).add(2, pnlCentroLayout.createSequentialGroup().addContainerGap().add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(2, jLabel10).add(2, jLabel11)))).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(txtNome5, -1, -1, Short.MAX_VALUE).add(txtNome4, -1, -1, Short.MAX_VALUE).add(2, pnlCentroLayout.createSequentialGroup().add(txtCodigo, -2, 72, -2).addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED).add(jLabel4).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(txtCodigo1, -2, 66, -2).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, -1, Short.MAX_VALUE).add(jLabel13).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(txtTipoLicitacao, -2, 140, -2).add(38, 38, 38)).add(txtNome, -1, -1, Short.MAX_VALUE).add(txtNome1, -1, -1, Short.MAX_VALUE).add(txtNome2, -1, -1, Short.MAX_VALUE).add(txtNome3, -1, -1, Short.MAX_VALUE).add(pnlCentroLayout.createSequentialGroup().add(txtOrgao, -2, 158, -2).add(0, 0, Short.MAX_VALUE))).addContainerGap()));
        // Rows from top to bottom: the code, portaria and type row, president, members 1 to 5,
        // then the hidden organ field; each text row has a fixed height of 21 px.
        pnlCentroLayout.setVerticalGroup(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(pnlCentroLayout.createSequentialGroup().addContainerGap().add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(jLabel3).add(txtTipoLicitacao, -2, -1, -2).add(jLabel13).add(txtCodigo1, -2, 21, -2).add(jLabel4).add(txtCodigo, -2, -1, -2)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(txtNome, -2, 21, -2).add(jLabel5)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(jLabel6).add(txtNome1, -2, 21, -2)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(jLabel7).add(txtNome2, -2, 21, -2)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(jLabel9).add(txtNome3, -2, 21, -2)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(jLabel10).add(txtNome4, -2, 21, -2)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(jLabel11).add(txtNome5, -2, 21, -2)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(txtOrgao, -2, -1, -2).addContainerGap(-1, Short.MAX_VALUE)));

        add(pnlCentro, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(255, 255, 255));

        jSeparator5.setBackground(new Color(238, 238, 238));
        jSeparator5.setForeground(new Color(0, 102, 0));

        btnSalvarFechar.setBackground(new Color(204, 204, 204));
        btnSalvarFechar.setFont(new Font("Bitstream Vera Sans", 0, 11));
        btnSalvarFechar.setMnemonic('F');
        btnSalvarFechar.setText("Salvar & Fechar");
        btnSalvarFechar.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                btnSalvarFecharActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new Color(204, 204, 204));
        btnCancelar.setFont(new Font("Bitstream Vera Sans", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("Cancelar");
        btnCancelar.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnSalvarNovo.setBackground(new Color(204, 204, 204));
        btnSalvarNovo.setFont(new Font("Bitstream Vera Sans", 0, 11));
        btnSalvarNovo.setMnemonic('O');
        btnSalvarNovo.setText("Salvar & Novo");
        btnSalvarNovo.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                btnSalvarNovoActionPerformed(evt);
            }
        });

        labAjuda1.setBackground(new Color(255, 255, 255));
        labAjuda1.setIcon(new ImageIcon(getClass().getResource("/img/ajuda_16.png")));
        labAjuda1.setText("Ajuda");
        labAjuda1.setFont(new Font("Dialog", 0, 11));
        labAjuda1.setName("");
        labAjuda1.setOpaque(false);
        labAjuda1.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent evt) {
                labAjuda1MouseClicked(evt);
            }
        });

        org.jdesktop.layout.GroupLayout pnlBaixoLayout = new org.jdesktop.layout.GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        // Buttons run left to right as Salvar & Novo, Salvar & Fechar and Cancelar (95 px wide).
        // The help link sits in a separate group pushed to the right by a gap of at least 551 px.
        pnlBaixoLayout.setHorizontalGroup(pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jSeparator5, -1, 609, Short.MAX_VALUE).add(pnlBaixoLayout.createSequentialGroup().addContainerGap().add(btnSalvarNovo).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(btnSalvarFechar).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(btnCancelar, -2, 95, -2).addContainerGap(-1, Short.MAX_VALUE)).add(pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(2, pnlBaixoLayout.createSequentialGroup().addContainerGap(551, Short.MAX_VALUE).add(labAjuda1, -2, -1, -2).addContainerGap())));
        pnlBaixoLayout.setVerticalGroup(pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(pnlBaixoLayout.createSequentialGroup().add(jSeparator5, -2, 2, -2).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(btnSalvarFechar).add(btnCancelar).add(btnSalvarNovo)).addContainerGap(13, Short.MAX_VALUE)).add(pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(pnlBaixoLayout.createSequentialGroup().add(14, 14, 14).add(labAjuda1, -2, -1, -2).addContainerGap(14, Short.MAX_VALUE))));

        add(pnlBaixo, BorderLayout.SOUTH);

    }

    /**
     * When the panel itself receives focus, focus is forwarded to the code field.
     */
    private void formFocusGained(FocusEvent evt) {
        txtCodigo.requestFocus();
    }

    /**
     * true keeps the form open for another insert after a successful save; false closes it.
     */
    private void btnSalvarNovoActionPerformed(ActionEvent evt) {
        salvarRegistro(true);
    }

    private void btnCancelarActionPerformed(ActionEvent evt) {
        cancelar();
    }

    private void btnSalvarFecharActionPerformed(ActionEvent evt) {
        salvarRegistro(false);
    }

    private void labAjuda1MouseClicked(MouseEvent evt) {
        Util.abrirURL("http://help.example/helpwiki/index.php/Comum/Cadastro de Comissões");
    }

    private void txtTipoLicitacaoKeyPressed(KeyEvent evt) {
    }

    private void txtTipoLicitacaoFocusGained(FocusEvent evt) {
    }

    private void txtTipoLicitacaoActionPerformed(ActionEvent evt) {
    }

    /**
     * initComponents must run before iniciarCadastro, which uses pnlCentro, txtCodigo and txtOrgao
     * and would fail on null components otherwise.
     */
    public ComissaoCad(Acesso acesso, String[] valorChavePrimaria, String id_orgao) {
        super(acesso);
        this.acesso = acesso;
        this.id_orgao = id_orgao;
        this.initComponents();
        iniciarCadastro(valorChavePrimaria);
    }

    /**
     * Steps run in a fixed order. The table and key are declared and the key value is set before
     * preencherCampos can load anything. pnlCentro is registered with the base class, and the
     * combo gets its items before the stored row is loaded. When editing, the key text is copied
     * into txtCodigo before loading.
     */
    private void iniciarCadastro(String[] valorChavePrimaria) {
        super.setTabela("licitacao_comissao");
        // The single key column is id_comissao, declared as VARCHAR, and valorChavePrimaria[0]
        // supplies its value when editing.
        super.getChavePrimaria().addCampo("id_comissao", Types.VARCHAR, null);
        super.setValor(valorChavePrimaria);
        super.addContainer(pnlCentro);
        txtCodigo.disable();
        preencherCombos();

        if (valorChavePrimaria == null) {
            operacao = ModeloCadastro.TipoOperacao.insercao;
        } else {
            txtCodigo.setText(valorChavePrimaria[0]);
            operacao = ModeloCadastro.TipoOperacao.alteracao;
            super.preencherCampos(true);
        }
        // campo oculto que grava o órgão junto com o registro
        txtOrgao.setText(id_orgao);
        txtOrgao.setVisible(false);
    }

    private void cancelar() {
        fechar();
    }

    /**
     * Exactly one affected row commits. Zero or more than one rolls back and reports an error.
     * After an error the form stays open with the user's input, on a fresh transaction.
     */
    public void salvarRegistro(boolean inserirNovo) {
        // A failed duplicate check returns before aplicar or any SQL runs, so the transaction is
        // left untouched.
        if (!permitirSalvar()) {
            return;
        }

        int registrosAfetados = 0;

        try {

            // Called before either statement is built; the insert and update SQL both come from
            // the base class and run on its transaction.
            super.aplicar();

            switch (operacao) {

                case insercao:
                    // sql is declared in the insercao case and reused in the alteracao case,
                    // because all cases of a switch share one block scope.
                    String sql = super.gerarSqlInsercao();
                    registrosAfetados = acesso.executarUpdate(getTransacao(), sql);
                    break;

                case alteracao:
                    sql = super.gerarSqlAlteracao();
                    registrosAfetados = acesso.executarUpdate(getTransacao(), sql);
                    break;

            }

            // The zero-row case only throws here; its rollback happens in the catch block below.
            if (registrosAfetados == 0) {
                throw new Exception("O registro não foi salvo.", null);
            } else if (registrosAfetados == 1) {
                getTransacao().commit();
            } else if (registrosAfetados > 1) {
                // This rollback is followed by the throw, so the catch block issues a second
                // rollback on the same transaction.
                getTransacao().rollback();
                throw new Exception("Múltiplos registros afetados.");
            }

        } catch (Exception e) {

            // The rollback has its own try so that a failing rollback still lets the error
            // message, novaTransacao and the early return run.
            try {
                getTransacao().rollback();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            Util.erro("Falha ao salvar registro.", e);
            novaTransacao();
            // Returning here skips both novoRegistro and fechar, so a failed save never clears or
            // closes the form.
            return;
        }

        if (inserirNovo) {
            novoRegistro();
        } else {
            fechar();
        }
    }

    private void novoRegistro() {
        // Clearing pnlCentro also empties the hidden txtOrgao, so the organ is written back after it.
        operacao = ModeloCadastro.TipoOperacao.insercao;
        // Clearing the key value makes the next save build an insert for a new row instead of
        // touching the one just saved.
        super.setValor(null);
        Util.limparCampos(pnlCentro);
        txtOrgao.setText(id_orgao);
        // A new transaction is needed because the previous one was committed by the save.
        novaTransacao();
        txtCodigo.requestFocus();
    }

    @Override
    public void fechar() {
        // The base class closes first and the callback runs afterward; the callback is skipped
        // when none was set.
        super.fechar();
        if (callback != null) {
            callback.acao();
        }
    }

    /**
     * Only inserts are checked. The trimmed, quoted code text is counted in licitacao_comissao,
     * and any count other than zero returns false; for example, a count of 1 makes permitirSalvar
     * show "Comissão já cadastrada!" and refuse the save. Updates return true without querying.
     */
    private boolean isUnico() {
        boolean verificar = false;
        String chave = Util.quotarStr(txtCodigo.getText().trim());

        if (operacao == ModeloCadastro.TipoOperacao.insercao) {
            verificar = true;
        }

        if (verificar) {
            try {
                ResultSet qry;
                String sql = "SELECT COUNT(*) FROM licitacao_comissao WHERE id_comissao = " + chave;
                qry = getTransacao().createEddyStatement().executeQuery(sql);

                System.out.println(sql);
                qry.next();
                int aux = qry.getInt(1);
                // Closes the statement that produced the result set once the count has been read.
                qry.getStatement().close();

                if (aux != 0) {
                    return false;
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    private boolean permitirSalvar() {
        if (!isUnico()) {
            Util.mensagemAlerta("Comissão já cadastrada!");
            return false;
        }
        return true;
    }

    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private void preencherCombos() {
        preencherTipoLicitacao();
    }

    /**
     * The two arrays are paired by index: i = 0 adds alias OUTROS with value O, and i = 1 adds
     * PREGÃO with value P. They must stay the same length, because the loop runs over
     * descricaocons and indexes siglacons with the same i.
     */
    private void preencherTipoLicitacao() {
        String[] siglacons = {"O", "P"};
        String[] descricaocons = {"OUTROS", "PREGÃO"};

        for (int i = 0; i < descricaocons.length; i++) {
            Valor valor = new Valor();
            valor.setAlias(descricaocons[i]);
            valor.setValor(siglacons[i]);
            txtTipoLicitacao.addItem(valor);
        }
    }
}
