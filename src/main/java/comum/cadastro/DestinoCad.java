/*
 * Swing form that creates or edits one destino record in ESTOQUE_DESTINO and the list of estoques
 * linked to it in ESTOQUE_DESTINO_ALMOXARIFADO. The base form class gets the table and key column,
 * and this class supplies the hooks it calls: validation, key generation and IDENTITY_INSERT
 * switching. The buttons and the F3/F5/F6 keys call aplicar() and then reset or close the form.
 * The estoque grid is a small state machine (StatusGrid) driven by the link labels and by keys
 * typed in the table. Only one row is inserted or altered at a time, posicaoEdicao points at it,
 * and chaveValorEstoque keeps each row's key pair in step with the model rows. Grid rows are
 * written to the database one at a time, so a new destino is inserted first by
 * permitirCadastroRetencoes; two fields look up a group in ESTOQUE_DESTINO_GRUPO by code or by
 * name.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.EddyFormattedTextField;
import componente.EddyLinkLabel;
import componente.EddyListModel;
import componente.EddyNumericField;
import componente.Util;

import comum.licitacao.DlgBuscaFichaDespesa;

import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.abstrato.ModeloAbstratoBusca;
import eddydata.modelo.janela.DlgLista;
import eddydata.modelo.tabela.CorTabela;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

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
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class DestinoCad extends ModeloCadastro {

    /**
     * Starts true and is set to false by the constructor once the form has been filled, in both
     * the insert path and the edit path.
     */
    private boolean iniciando = true;
    /**
     * True only while the code-column editor listener copies the chosen estoque's label into the
     * name column.
     */
    private boolean mudando_valor = false;
    private Acesso acesso;
    /**
     * Key values passed by the caller; null opens the form for a new destino, otherwise element 0
     * is the ID_DESTINO being edited.
     */
    private String[] chave_valor;
    private boolean _novoRegistro;
    /**
     * Run by fechar() before the form closes, so the caller is told every time the form closes,
     * whether or not anything was saved.
     */
    private Callback callback;
    private DlgBuscaFichaDespesa.FichaDespesa principal;
    /**
     * Key of the current destino as text, used in the grid SQL. It comes from chave_valor in edit
     * mode, is set by camposExtrasInserir when a new destino is inserted, and is cleared by
     * novoRegistro.
     */
    private String id_destino;

    /** Creates new form DestinoCad */
    public DestinoCad(Acesso acesso, String[] chave_valor) {
        // The base form is bound to table ESTOQUE_DESTINO with the single key column ID_DESTINO; a
        // null chave_valor makes isInsercao() true.
        super(acesso, "ESTOQUE_DESTINO", new String[]{"ID_DESTINO"}, chave_valor);
        initComponents();
        requestFocus();
        txtNome.requestFocus();

        this.acesso = acesso;
        this.chave_valor = chave_valor;

        if (chave_valor != null) {
            this.id_destino = chave_valor[0];
        }

        // setRoot and iniciarTabelaEstoque must both run before the branch below, because
        // desabilitaLbls and preencherGridEstoque use the table, the model and the link labels.
        setRoot(pnlCorpo);
        iniciarTabelaEstoque();
        preencherCombos();
        // For a new destino, iniciarTabelaEstoque has already opened an insertion row.
        // desabilitaLbls then cancels it, which leaves one bare row in INSERCAO, and all grid
        // labels stay disabled until the destino itself has been stored.
        if (isInsercao()) {
            Util.limparCampos(pnlCorpo);
            iniciando = false;
            this.desabilitaLbls();
        } else {
            // Edit mode: fill the fields from the stored record, show the key in the read-only
            // code field, then load the linked estoques.
            inserirValoresCampos();
            txtCodDestino.setText(this.chave_valor[0]);
            preencherGridEstoque();
            iniciando = false;
            // Forces the group lookup once, so the group name beside the loaded group code is
            // shown; ult_destinog is still -1 at this point, so the lookup always runs.
            txtCodDestinoGFocusLost(null);
        }
    }

    /**
     * Cancels the open grid row and then turns off all five grid link labels. The labels stay off
     * until permitirCadastroRetencoes re-applies the grid state after the destino has been
     * inserted.
     */
    public void desabilitaLbls() {
        cancelarEstoque();
        lblAlterar.setEnabled(false);
        lblInserir.setEnabled(false);
        lblCancelar.setEnabled(false);
        lblSalvar.setEnabled(false);
        lblRemover.setEnabled(false);
    }

    /**
     * Runs the caller's callback first and then lets the base class close the form; with no
     * callback set, it only closes.
     */
    public void fechar() {
        if (callback != null) {
            callback.acao();
        }
        super.fechar();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Clearing the key makes the next aplicar() treat the form as a new record. The grid is
     * emptied and left as it is for a new record.
     */
    private void novoRegistro() {
        // A null key turns the form back into insert mode for the base class.
        setChaveValor(null);
        Util.limparCampos(pnlCorpo);
        id_destino = null;
        chaveValorEstoque = new Vector();
        // editCellAt(-1, -1) first asks any active cell editor to stop and then rejects the
        // invalid cell, so no editor still points at a row that is about to be removed.
        tblEstoque.editCellAt(-1, -1);
        // Removes rows from the front until the model is empty; the key vector was replaced just
        // above, so both stay the same length.
        while (eddyModel.getRowCount() > 0) {
            eddyModel.removeRow(0);
        }
        eddyModel.fireTableDataChanged();
        this.alterarStatusGrid(StatusGrid.NAVEGACAO);
        // inserirEstoque opens a row, and desabilitaLbls then cancels it. This ends in the same
        // single bare INSERCAO row with disabled labels that the constructor sets up for a new
        // destino.
        inserirEstoque();
        this.desabilitaLbls();
        this.txtNome.requestFocus();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
	// <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabel5 = new JLabel();
        pnlTopo = new JPanel();
        jLabel8 = new JLabel();
        jSeparator6 = new JSeparator();
        pnlCorpo = new JPanel();
        jLabel1 = new JLabel();
        txtCodDestino = new JTextField();
        jLabel2 = new JLabel();
        txtNome = new JTextField();
        jLabel3 = new JLabel();
        jTextField2 = new JTextField();
        eddyNumericField1 = new EddyNumericField();
        jLabel4 = new JLabel();
        jTextField3 = new JTextField();
        jLabel6 = new JLabel();
        jLabel7 = new JLabel();
        jTextField4 = new JTextField();
        jLabel9 = new JLabel();
        eddyFormattedTextField2 = new EddyFormattedTextField();
        jLabel10 = new JLabel();
        txtEstado = new JTextField();
        jLabel30 = new JLabel();
        scrlEstoque = new JScrollPane();
        lblAlterar = new EddyLinkLabel();
        lblInserir = new EddyLinkLabel();
        lblSalvar = new EddyLinkLabel();
        lblCancelar = new EddyLinkLabel();
        lblRemover = new EddyLinkLabel();
        txtCodDestinoG = new EddyNumericField();
        jLabel51 = new JLabel();
        txtDestinoG = new JTextField();
        jLabel11 = new JLabel();
        txtCnes = new EddyNumericField();
        pnlBaixo = new JPanel();
        jSeparator5 = new JSeparator();
        btnSalvar = new JButton();
        btnCancelar = new JButton();
        btnIncluir = new JButton();
        labAjuda1 = new EddyLinkLabel();

        jLabel5.setFont(new Font("Dialog", 0, 11));
        jLabel5.setText("Número:");

        // Whenever the form panel itself gains focus, it passes focus on to the name field.
        addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                formFocusGained(evt);
            }
        });
        setLayout(new BorderLayout());

        pnlTopo.setBackground(new Color(255, 255, 255));
        pnlTopo.setPreferredSize(new Dimension(100, 23));

        jLabel8.setFont(new Font("Dialog", 1, 11));
        jLabel8.setForeground(new Color(0, 153, 153));
        jLabel8.setText("Dados do Destino");

        jSeparator6.setBackground(new Color(238, 238, 238));
        jSeparator6.setForeground(new Color(0, 153, 153));

        GroupLayout pnlTopoLayout = new GroupLayout(pnlTopo);
        pnlTopo.setLayout(pnlTopoLayout);
        pnlTopoLayout.setHorizontalGroup(
            pnlTopoLayout.createParallelGroup(GroupLayout.LEADING).add(jSeparator6, GroupLayout.DEFAULT_SIZE, 446, Short.MAX_VALUE).add(pnlTopoLayout.createSequentialGroup().add(jLabel8).addContainerGap(350, Short.MAX_VALUE))
        );
        pnlTopoLayout.setVerticalGroup(
            pnlTopoLayout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, pnlTopoLayout.createSequentialGroup().add(jLabel8, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addPreferredGap(LayoutStyle.RELATED).add(jSeparator6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        add(pnlTopo, BorderLayout.NORTH);

        pnlCorpo.setBackground(new Color(255, 255, 255));

        jLabel1.setFont(new Font("Dialog", 0, 11));
        jLabel1.setText("Código:");

        txtCodDestino.setEditable(false);
        txtCodDestino.setFocusable(false);

        jLabel2.setFont(new Font("Dialog", 0, 11));
        jLabel2.setText("Nome:");

        txtNome.setFont(new Font("Dialog", 0, 11));
        // Each data field is named after a column of the destino record (NOME, ENDERECO, NUMERO
        // and so on). txtCodDestinoG is named ID_DESTINO_GRUPO, while txtDestinoG gets a blank
        // name because it only displays the looked-up group name.
        txtNome.setName("NOME");
        txtNome.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtNomeActionPerformed(evt);
            }
        });

        jLabel3.setFont(new Font("Dialog", 0, 11));
        jLabel3.setText("Endereço:");

        jTextField2.setFont(new Font("Dialog", 0, 11));
        jTextField2.setName("ENDERECO");

        eddyNumericField1.setText("eddyNumericField1");
        eddyNumericField1.setDecimalFormat("");
        eddyNumericField1.setIntegerOnly(true);
        eddyNumericField1.setName("NUMERO");

        jLabel4.setFont(new Font("Dialog", 0, 11));
        jLabel4.setText("Número:");

        jTextField3.setFont(new Font("Dialog", 0, 11));
        jTextField3.setName("BAIRRO");

        jLabel6.setFont(new Font("Dialog", 0, 11));
        jLabel6.setText("Cidade:");

        jLabel7.setFont(new Font("Dialog", 0, 11));
        jLabel7.setText("Estado:");

        jTextField4.setFont(new Font("Dialog", 0, 11));
        jTextField4.setName("CIDADE");

        jLabel9.setFont(new Font("Dialog", 0, 11));
        jLabel9.setText("CEP:");

        // The mask makes the postal code field take five digits, a hyphen and three digits.
        eddyFormattedTextField2.setMask("#####-###");
        eddyFormattedTextField2.setName("CEP");

        jLabel10.setFont(new Font("Dialog", 0, 11));
        jLabel10.setText("Bairro:");

        txtEstado.setName("ESTADO");

        jLabel30.setFont(new Font("Dialog", 1, 11));
        jLabel30.setForeground(new Color(204, 0, 0));
        jLabel30.setText("Estoques");

        scrlEstoque.setFont(new Font("Dialog", 0, 11));

        lblAlterar.setBackground(new Color(255, 255, 255));
        lblAlterar.setIcon(new ImageIcon(getClass().getResource("/img/alterar_16.png")));
        lblAlterar.setToolTipText("Alterar");
        lblAlterar.setFont(new Font("Dialog", 0, 11));
        lblAlterar.setName("");
        lblAlterar.setOpaque(false);
        lblAlterar.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblAlterarMouseClicked(evt);
            }
        });

        lblInserir.setBackground(new Color(255, 255, 255));
        lblInserir.setIcon(new ImageIcon(getClass().getResource("/img/incluir_16.png")));
        lblInserir.setToolTipText("Incluir");
        lblInserir.setFont(new Font("Dialog", 0, 11));
        lblInserir.setName("");
        lblInserir.setOpaque(false);
        lblInserir.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblInserirMouseClicked(evt);
            }
        });

        lblSalvar.setBackground(new Color(255, 255, 255));
        lblSalvar.setIcon(new ImageIcon(getClass().getResource("/img/salvar_16.png")));
        lblSalvar.setToolTipText("Salvar");
        lblSalvar.setFont(new Font("Dialog", 0, 11));
        lblSalvar.setName("");
        lblSalvar.setOpaque(false);
        lblSalvar.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblSalvarMouseClicked(evt);
            }
        });

        lblCancelar.setBackground(new Color(255, 255, 255));
        lblCancelar.setIcon(new ImageIcon(getClass().getResource("/img/cancelar_16.png")));
        lblCancelar.setToolTipText("Cancelar");
        lblCancelar.setFont(new Font("Dialog", 0, 11));
        lblCancelar.setName("");
        lblCancelar.setOpaque(false);
        lblCancelar.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblCancelarMouseClicked(evt);
            }
        });

        lblRemover.setBackground(new Color(255, 255, 255));
        lblRemover.setIcon(new ImageIcon(getClass().getResource("/img/excluir_16.png")));
        lblRemover.setToolTipText("Remover");
        lblRemover.setFont(new Font("Dialog", 0, 11));
        lblRemover.setName("");
        lblRemover.setOpaque(false);
        lblRemover.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblRemoverMouseClicked(evt);
            }
        });

        // The group code field looks up the group name when it loses focus; the name field next to
        // it searches by name the other way.
        txtCodDestinoG.setBackground(new Color(250, 250, 250));
        txtCodDestinoG.setDecimalFormat("");
        txtCodDestinoG.setFont(new Font("Dialog", 0, 11));
        txtCodDestinoG.setIntegerOnly(true);
        txtCodDestinoG.setName("ID_DESTINO_GRUPO");
        txtCodDestinoG.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtCodDestinoGFocusLost(evt);
            }
        });
        txtCodDestinoG.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtCodDestinoGKeyPressed(evt);
            }
        });

        jLabel51.setFont(new Font("Dialog", 0, 11));
        jLabel51.setText("Grupo Destino:");

        txtDestinoG.setBackground(new Color(250, 250, 250));
        txtDestinoG.setFont(new Font("Dialog", 0, 11));
        txtDestinoG.setName("");
        // Losing focus on the name field runs a name-prefix search, which may open a choice list
        // when several groups match.
        txtDestinoG.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtDestinoGFocusLost(evt);
            }
        });
        txtDestinoG.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtDestinoGKeyPressed(evt);
            }
        });

        jLabel11.setFont(new Font("Dialog", 0, 11));
        jLabel11.setText("CNES:");

        txtCnes.setDecimalFormat("");
        txtCnes.setIntegerOnly(true);
        txtCnes.setName("CNES");

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(scrlEstoque, GroupLayout.DEFAULT_SIZE, 426, Short.MAX_VALUE).add(jLabel30).add(pnlCorpoLayout.createSequentialGroup().add(lblInserir, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(lblAlterar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(lblSalvar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(lblCancelar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(lblRemover, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).add(pnlCorpoLayout.createSequentialGroup().add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING).add(jLabel1).add(jLabel2).add(jLabel6).add(jLabel10).add(jLabel3).add(jLabel51)).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(txtNome, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE).add(GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup().add(jTextField4, GroupLayout.DEFAULT_SIZE, 168, Short.MAX_VALUE).addPreferredGap(LayoutStyle.RELATED).add(jLabel7).addPreferredGap(LayoutStyle.RELATED).add(txtEstado, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jLabel9).addPreferredGap(LayoutStyle.RELATED).add(eddyFormattedTextField2, GroupLayout.PREFERRED_SIZE, 78, GroupLayout.PREFERRED_SIZE)).add(GroupLayout.TRAILING, jTextField3, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE).add(pnlCorpoLayout.createSequentialGroup().add(txtCodDestino, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE).add(0, 0, Short.MAX_VALUE)).add(GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup().add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING).add(pnlCorpoLayout.createSequentialGroup().add(txtCodDestinoG, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(txtDestinoG)).add(jTextField2, GroupLayout.DEFAULT_SIZE, 241, Short.MAX_VALUE)).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING).add(jLabel4).add(jLabel11)).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(eddyNumericField1, GroupLayout.PREFERRED_SIZE, 61, GroupLayout.PREFERRED_SIZE).add(GroupLayout.TRAILING, txtCnes, GroupLayout.PREFERRED_SIZE, 61, GroupLayout.PREFERRED_SIZE)))))).addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(txtCodDestino, GroupLayout.DEFAULT_SIZE, 21, Short.MAX_VALUE).add(jLabel1)).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(txtNome).add(jLabel2)).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(txtCodDestinoG, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(txtDestinoG).add(jLabel51).add(jLabel11).add(txtCnes, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().add(1, 1, 1).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(jTextField2).add(jLabel3))).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(eddyNumericField1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(jLabel4))).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(jTextField3).add(jLabel10)).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel9).add(eddyFormattedTextField2, GroupLayout.DEFAULT_SIZE, 22, Short.MAX_VALUE).add(jTextField4).add(txtEstado, GroupLayout.DEFAULT_SIZE, 21, Short.MAX_VALUE).add(jLabel7).add(jLabel6)).add(10, 10, 10).add(jLabel30).addPreferredGap(LayoutStyle.RELATED).add(scrlEstoque, GroupLayout.DEFAULT_SIZE, 186, Short.MAX_VALUE).addPreferredGap(LayoutStyle.UNRELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(lblInserir, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(lblAlterar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(lblSalvar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(lblCancelar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(lblRemover, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap())
        );

        add(pnlCorpo, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(255, 255, 255));

        jSeparator5.setBackground(new Color(238, 238, 238));
        jSeparator5.setForeground(new Color(0, 153, 153));

        btnSalvar.setBackground(new Color(204, 204, 204));
        btnSalvar.setFont(new Font("Dialog", 0, 11));
        // The F3, F5 and F6 keys named in these tooltips are handled by eventoF3, eventoF5 and
        // eventoF6, which repeat these button actions.
        btnSalvar.setMnemonic('F');
        btnSalvar.setText("Salvar & Fechar");
        btnSalvar.setToolTipText("Salvar & Fechar - F6");
        btnSalvar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSalvarActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new Color(204, 204, 204));
        btnCancelar.setFont(new Font("Dialog", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("Cancelar");
        btnCancelar.setToolTipText("Cancelar - F5");
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnIncluir.setBackground(new Color(204, 204, 204));
        btnIncluir.setFont(new Font("Dialog", 0, 11));
        btnIncluir.setMnemonic('O');
        btnIncluir.setText("Salvar & Novo");
        btnIncluir.setToolTipText("Salvar & Novo - F3");
        btnIncluir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnIncluirActionPerformed(evt);
            }
        });

        labAjuda1.setBackground(new Color(255, 255, 255));
        labAjuda1.setIcon(new ImageIcon(getClass().getResource("/img/ajuda_16.png")));
        labAjuda1.setText("Ajuda");
        labAjuda1.setFont(new Font("Dialog", 0, 11));
        labAjuda1.setName("");
        labAjuda1.setOpaque(false);
        labAjuda1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                labAjuda1MouseClicked(evt);
            }
        });

        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING).add(jSeparator5, GroupLayout.DEFAULT_SIZE, 446, Short.MAX_VALUE).add(pnlBaixoLayout.createSequentialGroup().addContainerGap().add(btnIncluir).addPreferredGap(LayoutStyle.RELATED).add(btnSalvar).addPreferredGap(LayoutStyle.RELATED).add(btnCancelar, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE).addContainerGap(117, Short.MAX_VALUE)).add(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, pnlBaixoLayout.createSequentialGroup().addContainerGap(388, Short.MAX_VALUE).add(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap()))
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlBaixoLayout.createSequentialGroup().add(jSeparator5, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE).add(btnIncluir).add(btnSalvar).add(btnCancelar)).addContainerGap(13, Short.MAX_VALUE)).add(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlBaixoLayout.createSequentialGroup().add(14, 14, 14).add(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap(14, Short.MAX_VALUE)))
        );

        add(pnlBaixo, BorderLayout.SOUTH);
    }// </editor-fold>//GEN-END:initComponents

    private void lblRemoverMouseClicked(MouseEvent evt) {//GEN-FIRST:event_lblRemoverMouseClicked
        removerEstoque();
    }//GEN-LAST:event_lblRemoverMouseClicked

    private void lblCancelarMouseClicked(MouseEvent evt) {//GEN-FIRST:event_lblCancelarMouseClicked
        cancelarEstoque();
    }//GEN-LAST:event_lblCancelarMouseClicked

    private void lblSalvarMouseClicked(MouseEvent evt) {//GEN-FIRST:event_lblSalvarMouseClicked
        salvarEstoque();
    }//GEN-LAST:event_lblSalvarMouseClicked

    private void lblInserirMouseClicked(MouseEvent evt) {//GEN-FIRST:event_lblInserirMouseClicked
        inserirEstoque();
    }//GEN-LAST:event_lblInserirMouseClicked

    private void lblAlterarMouseClicked(MouseEvent evt) {//GEN-FIRST:event_lblAlterarMouseClicked
        alterarEstoque();
    }//GEN-LAST:event_lblAlterarMouseClicked

    private void formFocusGained(FocusEvent evt) {//GEN-FIRST:event_formFocusGained
        this.txtNome.requestFocus();
    }//GEN-LAST:event_formFocusGained

    /**
     * Saves, and on success clears the form for another destino; on failure it shows the base
     * class's last error message, but only when there is one.
     */
    private void btnIncluirActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnIncluirActionPerformed
        _novoRegistro = true;
        if (aplicar()) {
            novoRegistro();
        } else {
            if (getUltimaMsgErro() != null) {
                Util.erro("Falha ao salvar.", getUltimaMsgErro());
            }
        }
    }//GEN-LAST:event_btnIncluirActionPerformed

    private void btnCancelarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        fechar();
    }//GEN-LAST:event_btnCancelarActionPerformed

    /**
     * Saves and closes; the form stays open when aplicar() fails.
     */
    private void btnSalvarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnSalvarActionPerformed
        _novoRegistro = false;
        if (aplicar()) {
            fechar();
        } else {
            if (getUltimaMsgErro() != null) {
                Util.erro("Falha ao salvar.", getUltimaMsgErro());
            }
        }
    }//GEN-LAST:event_btnSalvarActionPerformed

    private void labAjuda1MouseClicked(MouseEvent evt) {//GEN-FIRST:event_labAjuda1MouseClicked
        Util.abrirURL("http://ajuda.example/helpwiki/index.php/Comum/Cadastro de Destinos");
    }//GEN-LAST:event_labAjuda1MouseClicked
    /**
     * Last group code looked up. Starting at -1 makes the first focus loss always query, and later
     * focus losses skip the query while the typed code has not changed.
     */
    private int ult_destinog = -1;
    private void txtCodDestinoGFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtCodDestinoGFocusLost
        // Any text in the field is converted to a number and cast to int, which drops a fractional
        // part (for example 12.7 becomes 12).
        int destinog_ = (int) Util.tentarExtrairDouble(txtCodDestinoG.getText());
        if (ult_destinog != destinog_) {
            ult_destinog = destinog_;
            String destinog = buscarDestinog(destinog_);
            // A code with no matching group clears both fields rather than leaving a stale name.
            if (destinog != null) {
                txtDestinoG.setText(destinog);
                ult_destinog_str = destinog;
            } else {
                txtCodDestinoG.setText("");
                txtDestinoG.setText("");
            }
        }
    }//GEN-LAST:event_txtCodDestinoGFocusLost

    private void txtCodDestinoGKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtCodDestinoGKeyPressed
    }//GEN-LAST:event_txtCodDestinoGKeyPressed
    /**
     * Last name searched or shown, so leaving the name field without changing it does not search
     * again.
     */
    private String ult_destinog_str = "";
    private void txtDestinoGFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtDestinoGFocusLost
        // An empty name always searches. Its pattern is then only the wildcard, so every group
        // matches, and more than one match opens the choice list.
        if (txtDestinoG.getText().length() == 0 || !txtDestinoG.getText().equals(ult_destinog_str)) {
            ult_destinog_str = txtDestinoG.getText();
            buscarDestinog(txtDestinoG.getText());
        }
    }//GEN-LAST:event_txtDestinoGFocusLost

    private void txtDestinoGKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtDestinoGKeyPressed
    }//GEN-LAST:event_txtDestinoGKeyPressed

    private void txtNomeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtNomeActionPerformed
    }//GEN-LAST:event_txtNomeActionPerformed

    ///// Hooks
    protected void antesInserir() {
        // ID_DESTINO is supplied explicitly by camposExtrasInserir, so the table's identity column
        // has to accept explicit values during the insert.
        acesso.executarSQLDireto("SET IDENTITY_INSERT ESTOQUE_DESTINO ON", false);
    }

    /**
     * Switches explicit identity values off again once the insert statement has run.
     */
    protected void aposInserir() {
        acesso.executarSQLDireto("SET IDENTITY_INSERT ESTOQUE_DESTINO OFF", false);
    }

    /**
     * The same ON/OFF pair also wraps updates of the destino.
     */
    protected void antesAlterar() {
        acesso.executarSQLDireto("SET IDENTITY_INSERT ESTOQUE_DESTINO ON", false);
    }

    protected void aposAlterar() {
        acesso.executarSQLDireto("SET IDENTITY_INSERT ESTOQUE_DESTINO OFF", false);
    }

    protected CampoValor[] camposExtrasInserir() {
        // The new key comes from gerarChave rather than from the identity column. This is why the
        // IDENTITY_INSERT hooks are needed. The key is kept in id_destino.
        id_destino = String.valueOf(acesso.gerarChave("ESTOQUE_DESTINO", "ID_DESTINO", ""));

        // Returns exactly one extra column, ID_DESTINO, carrying the key just generated. A new key
        // is generated on every call.
        CampoValor[] out = new CampoValor[1];
        out[0] = new CampoValor(id_destino, "ID_DESTINO");
        return out;
    }

    /**
     * No extra columns are added when an existing destino is updated.
     */
    protected CampoValor[] camposExtrasSalvar() {
        CampoValor[] out = null;
        return out;
    }

    /**
     * Only validation: a blank name shows a warning and returns false, which stops the save; every
     * other field is accepted as typed. permitirCadastroRetencoes calls it before its own insert.
     */
    protected boolean salvar() {
        // verificar se o campo nome na ta vazio.
        if (txtNome.getText().length() == 0) {
            JOptionPane.showMessageDialog(this, "É necessário digitar um nome para o Destino!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        return true;
    }

    private void preencherCombos() {
    }

    /**
     * Same as the Salvar & Novo button: save, then reset for a new destino.
     */
    protected void eventoF3() {
        _novoRegistro = true;
        if (aplicar()) {
            novoRegistro();
        } else {
            if (getUltimaMsgErro() != null) {
                Util.erro("Falha ao salvar.", getUltimaMsgErro());
            }
        }
    }

    protected void eventoF5() {
        fechar();
    }

    /**
     * Saves; on success it clears the form for a new record and then closes it.
     */
    protected void eventoF6() {
        _novoRegistro = false;
        if (aplicar()) {
            novoRegistro();
            fechar();
        } else {
            if (getUltimaMsgErro() != null) {
                Util.erro("Falha ao salvar.", getUltimaMsgErro());
            }
        }
    }

    /////////////// Gerenciamento da grid de estoques //////////////////
    private String gridEstoque_sql = "SELECT G.ID_ESTOQUE, E.NOME, G.ID_DESTINO FROM ESTOQUE_DESTINO_ALMOXARIFADO G\n"
            + "inner join ESTOQUE E ON E.ID_ESTOQUE = G.ID_ESTOQUE\n";
    /**
     * Key column order matters: element 0 of each stored key is ID_ESTOQUE and element 1 is
     * ID_DESTINO, and the remove and update code index them that way.
     */
    private String[] chaveEstoque = {"ID_ESTOQUE", "ID_DESTINO"};
    private EddyTableModel eddyModel;
    private JTable tblEstoque;
    /**
     * One String[] key pair per grid row, in the same order as the model rows. Rows added and not
     * yet saved have no entry until salvarEstoque adds one.
     */
    private Vector chaveValorEstoque = new Vector();
    /**
     * Editor for the code column; its value is matched against the combo labels when editing
     * stops.
     */
    private final EddyNumericField txtCodEstoque = new EddyNumericField();
    /**
     * Editor for the estoque column; each item keeps the estoque id and shows a label such as 007
     * - NAME.
     */
    private final JComboBox comboEstoque = new JComboBox();
    /**
     * Index of the row being inserted or altered, or -1 before any row has been opened.
     */
    private int posicaoEdicao = -1;
    private StatusGrid statusGrid;
    /**
     * Copy of a row's cell data taken by alterarEstoque, so that cancelling or removing can
     * restore the row's values.
     */
    private EddyTableModel.Row linhaAntiga;

    /**
     * NAVEGACAO is browsing. INSERCAO and ALTERACAO mean one row is open for editing, and in those
     * states only save and cancel are offered.
     */
    enum StatusGrid {

        INSERCAO, ALTERACAO, NAVEGACAO
    }

    private void iniciarTabelaEstoque() {
        // Setting the state first is possible because alterarStatusGrid only touches the link
        // labels, which initComponents has already created.
        this.alterarStatusGrid(StatusGrid.NAVEGACAO);

        tblEstoque = new JTable();
        tblEstoque.setFont(new Font("Dialog", 0, 11));

        scrlEstoque.setViewportView(tblEstoque);

        // criando um modelo da grid de estoques.
        eddyModel = new EddyTableModel();

        // adicionando as colunas criadas ao modelo da grid de estoques.
        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Código");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.INTEGER);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Estoque");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        tblEstoque.setModel(eddyModel);

        // One width per column; the array has as many entries as the model has columns (two).
        int tamanhoColunas[] = {35, 480};
        for (int i = 0; i < tblEstoque.getColumnModel().getColumnCount(); i++) {

            tblEstoque.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblEstoque.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }

        // adicionando os editores de código e de estoque
        txtCodEstoque.setSelectAllOnFocus(false);
        // Column 0 edits a numeric estoque code and column 1 picks from the estoque combo; the
        // listener below links the two.
        tblEstoque.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(txtCodEstoque));
        tblEstoque.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(comboEstoque));

        // Must come after the editors are installed, because the listener reads the column 0
        // editor back from the column model.
        instalarListenersEditores();
        preencherCombosEstoque();
        txtCodEstoque.setIntegerOnly(true);
        // definindo o listener para as teclas pressionadas na tabela.
        tblEstoque.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                teclaPrecionada(e);
            }
        });

        // A new destino starts with one open insertion row.
        if (isInsercao()) {
            inserirEstoque();
        }
    }

    private void instalarListenersEditores() {
        DefaultCellEditor ed0 = (DefaultCellEditor) tblEstoque.getColumnModel().getColumn(0).getCellEditor();
        ed0.addCellEditorListener(new CellEditorListener() {
            public void editingStopped(ChangeEvent arg0) {
                mudando_valor = true;
                // On stop, the typed code is padded to three digits to match the combo labels
                // (typing 7 gives 007, which matches 007 - NAME). The chosen label is then written
                // into column 1 of the edited row.
                String val = ed0.getCellEditorValue().toString();
                // Non-numeric input leaves the estoque column and the combo selection unchanged.
                if (Util.isInteger(val)) {
                    val = Util.formatar("000", Integer.parseInt(val));
                    Util.buscarItemCombo(val, comboEstoque);

                    val = "";
                    // If no item gets selected, the name cell is set to an empty string.
                    if (comboEstoque.getSelectedItem() != null) {
                        val = comboEstoque.getSelectedItem().toString();
                        if (val == null) {
                            val = "";
                        }
                    }
                    eddyModel.getRow(posicaoEdicao).getCell(1).setData(val);
                    eddyModel.fireTableCellUpdated(posicaoEdicao, 1);
                }
                mudando_valor = false;
            }

            public void editingCanceled(javax.swing.event.ChangeEvent e) {
            }
        });
    }

    private void preencherEstoque() {
        comboEstoque.removeAllItems();
        // montando a consulta que será utilizada para preencher o combo de estoques.
        String sql = "SELECT ID_ESTOQUE, NOME FROM ESTOQUE "
                + "ORDER BY ID_ESTOQUE";
        // executando consulta de estoques.
        Vector v = acesso.getMatrizPura(sql);
        // montando o combo de estoques.
        for (int i = 0; i < v.size(); i++) {
            Object[] lin = (Object[]) v.get(i);
            // The label pads the id to three digits and appends the name; the item's id is the raw
            // estoque id, which salvarEstoque later writes to the database.
            CampoValor cv = new CampoValor(Util.formatar("000", lin[0]) + " - " + lin[1], lin[0].toString());
            comboEstoque.addItem(cv);
        }
    }

    private void preencherCombosEstoque() {
        preencherEstoque();
    }

    private void preencherGridEstoque() {
        // The appended condition joins the ON clause of the inner join, so only links of this
        // destino are returned.
        String sql = gridEstoque_sql + " AND G.ID_DESTINO = " + id_destino;
        System.out.println(sql);
        Vector qry = acesso.getMatrizPura(sql);

        // The grid and key vector are rebuilt only when at least one link exists; preencherGrid
        // fills the model and stores one key pair per row in the order named by chaveEstoque.
        if (qry.size() > 0) {
            chaveValorEstoque = new Vector();
            ModeloAbstratoBusca.preencherGrid(acesso, eddyModel, sql, chaveEstoque, chaveValorEstoque);
        }
        aposPreencherGrid();
        // A destino with no linked estoques gets an open insertion row, so the grid is never shown
        // empty.
        if (eddyModel.getRowCount() == 0) {
            inserirEstoque();
        }
    }

    private void aposPreencherGrid() {

    }

    private void removerEstoque() {
        // Only a selected row can be removed; otherwise a warning is shown.
        if (tblEstoque.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        } else {
            // registros em inserção ou alteração são apenas descartados, sem acesso ao banco.
            if (statusGrid != StatusGrid.INSERCAO && statusGrid != StatusGrid.ALTERACAO) {
                String[] opcoes = {"Sim", "Não"};
                if (JOptionPane.showOptionDialog(this, "Deseja remover o item selecionado?", "Confirmação",
                        JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, opcoes, opcoes[0]) != JOptionPane.YES_OPTION) {
                    return;
                }
                // The selected row also becomes posicaoEdicao, so the model removal below removes
                // the same row whose key was deleted.
                String[] chave = (String[]) chaveValorEstoque.get(posicaoEdicao = tblEstoque.getSelectedRow());
                // montando sql para remoção do estoque.
                String sql = "DELETE FROM ESTOQUE_DESTINO_ALMOXARIFADO"
                        + " WHERE ID_DESTINO = " + chave[1]
                        + " AND ID_ESTOQUE = " + chave[0];
                System.out.println("SQL para remover estoque: " + sql);
                if (acesso.executarSQL(sql)) {
                    chaveValorEstoque.remove(posicaoEdicao);
                } else {
                    Util.erro("Falha ao remover Estoque.", acesso.getUltimaMensagem());
                    return;
                }
            }
            // Any active cell edit is stopped before the model row is changed.
            tblEstoque.editCellAt(-1, -1);
            // removendo a linha do model.
            if (statusGrid != StatusGrid.ALTERACAO) {
                eddyModel.removeRow(posicaoEdicao);
            } else {
                EddyTableModel.Row row = eddyModel.getRow(posicaoEdicao);
                for (int i = 0; i < linhaAntiga.getCellCount(); i++) {
                    row.setCellData(i, linhaAntiga.getCell(i).getData());
                }
                eddyModel.fireTableDataChanged();
                row.setRowEditable(false);
                row.setRowForeground(null);
                eddyModel.fireTableRowsDeleted(posicaoEdicao, posicaoEdicao);
            }
            this.alterarStatusGrid(StatusGrid.NAVEGACAO);
        }
    }

    /**
     * Método usado para editar os estoques da grid, alterando o
     * modo de navigação da grid, definindo a linha como editável
     * e colocando seus rendenderers para edição.
     */
    private void alterarEstoque() {
        // Opens the selected row for editing: its values are saved in linhaAntiga, and both
        // editors are primed with the row's current estoque id so the combo and the code field
        // start on it.
        if (tblEstoque.getSelectedRow() != -1) {
            EddyTableModel.Row row = eddyModel.getRow(posicaoEdicao = tblEstoque.getSelectedRow());
            // salvando a linha original, para o caso de cancelamento da alteração.
            linhaAntiga = new EddyTableModel.Row(row.getCellCount());
            for (int i = 0; i < row.getCellCount(); i++) {
                linhaAntiga.setCellData(i, row.getCell(i).getData());
            }
            String[] chave = (String[]) chaveValorEstoque.get(posicaoEdicao);
            Util.selecionarItemCombo(chave[0], comboEstoque);
            txtCodEstoque.setText(chave[0]);

            // Only this row is made editable and coloured as altered; the grid then switches to
            // ALTERACAO, which disables insert and remove.
            row.setRowEditable(true);
            row.setRowForeground(CorTabela.CorAlteracao);
            tblEstoque.setEditingRow(posicaoEdicao);
            this.alterarStatusGrid(StatusGrid.ALTERACAO);
            tblEstoque.requestFocus();
        } else {
            // avisando da necessidade de selecionar um item para alterar.
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Método para alterar os botões de edição dos estoques.
     * @param statusGrid modo de edição da grid.
     */
    private void alterarStatusGrid(StatusGrid statusGrid) {
        // The state is stored here and the labels are switched together with it, so the enabled
        // actions always follow statusGrid.
        this.statusGrid = statusGrid;
        switch (statusGrid) {
            case ALTERACAO:
            case INSERCAO:
                lblAlterar.setEnabled(false);
                lblInserir.setEnabled(false);
                lblCancelar.setEnabled(true);
                lblRemover.setEnabled(false);
                lblSalvar.setEnabled(true);
                break;
            case NAVEGACAO:
                lblAlterar.setEnabled(true);
                lblInserir.setEnabled(true);
                lblCancelar.setEnabled(false);
                lblRemover.setEnabled(true);
                lblSalvar.setEnabled(false);
                break;
        }
    }

    /**
     * Método para cancelar as edições de estoques.
     */
    private void cancelarEstoque() {
        // Stops any active editor before the row is removed or reverted.
        tblEstoque.editCellAt(-1, -1);
        // A row that is not being altered is removed from the model; it was never saved, so it has
        // no key entry to drop.
        if (statusGrid != StatusGrid.ALTERACAO) {
            eddyModel.removeRow(posicaoEdicao);
        } else {
            EddyTableModel.Row row = eddyModel.getRow(posicaoEdicao);
            for (int i = 0; i < linhaAntiga.getCellCount(); i++) {
                row.setCellData(i, linhaAntiga.getCell(i).getData());
            }
            eddyModel.fireTableDataChanged();
            row.setRowEditable(false);
            row.setRowForeground(null);
            eddyModel.fireTableRowsUpdated(posicaoEdicao, posicaoEdicao);
        }
        this.alterarStatusGrid(StatusGrid.NAVEGACAO);
        // If the grid is left empty, a bare row is added in INSERCAO, so there is always a row to
        // edit. This row is not made editable or coloured here; permitirCadastroRetencoes makes it
        // editable once the destino has been stored.
        if (eddyModel.getRowCount() == 0) {
            eddyModel.addRow();
            this.alterarStatusGrid(StatusGrid.INSERCAO);
        }
    }

    /**
     * Método para permitir a inserção dos estoques; caso esteja sendo salvo
     * um registro novo, o cadastro é inserido no banco de dados.
     * @return verdadeiro, caso esteja tudo certo e possa continuar a inserção dos estoques
     * ou se não estiver editando um registro novo, e falso em qualquer outro caso (inclusive
     * quando a inserção falha).
     */
    private boolean permitirCadastroRetencoes() {
        // Only a new destino needs this step; for a stored one the method returns true at once.
        if (isInsercao()) {
            if (salvar()) {
                String sql = getSqlInsercao();
                // The insert is run here directly instead of through aplicar(), wrapped in the
                // same identity hooks the base class uses, so the grid can proceed right after it.
                antesInserir();
                if (!acesso.executarSQL(sql)) {
                    Util.erro("Falha ao salvar destino.", acesso.getUltimaMensagem());
                    return false;
                }
                aposInserir();
                // From here on the form edits the stored destino (camposExtrasInserir put its key
                // in id_destino), so later saves update it instead of inserting it again, and the
                // open estoque row can now be filled in and saved.
                setChaveValor(new String[]{id_destino});
                // The bare row left by cancelarEstoque becomes editable, and re-applying the
                // current state turns back on the labels that desabilitaLbls switched off.
                eddyModel.getRow(posicaoEdicao).setRowEditable(true);
                alterarStatusGrid(statusGrid);
                return true;
            } else {
                return false;
            }
        }
        return true;
    }

    private void inserirEstoque() {
        // Any row still open is cancelled first: an unsaved insertion is discarded, or an
        // alteration is reverted.
        if (statusGrid != StatusGrid.NAVEGACAO) {
            cancelarEstoque();
        }
        EddyTableModel.Row row = eddyModel.addRow();
        // The new row is always appended at the end, so its index is the last one, for example 2
        // when the grid now holds three rows.
        posicaoEdicao = eddyModel.getRowCount() - 1;
        eddyModel.fireTableRowsInserted(posicaoEdicao, posicaoEdicao);
        row.setRowEditable(true);
        row.setRowForeground(CorTabela.CorInsercao);
        tblEstoque.setRowSelectionInterval(posicaoEdicao, posicaoEdicao);
        tblEstoque.setEditingRow(posicaoEdicao);
        this.alterarStatusGrid(StatusGrid.INSERCAO);
        // The code editor gets focus first and the table gets it last, so key presses reach the
        // table listener.
        txtCodEstoque.requestFocus();
        tblEstoque.requestFocus();
    }

    /**
     * Método para salvar as alterações feitas nos estoques, inserindo
     * os estoques no banco de dados e na grid.
     */
    private void salvarEstoque() {
        // se o destino for novo, ele é inserido antes; a linha do estoque fica aberta e só
        // é gravada numa próxima chamada.
        boolean novo = isInsercao();
        if (!permitirCadastroRetencoes()) {
            return;
        }
        if (novo) {
            return;
        }
        try {
            // Stopping the editor commits the pending code or combo value, which fires the code
            // listener above. When no cell is being edited, getCellEditor returns null, and the
            // resulting exception is ignored.
            tblEstoque.getCellEditor().stopCellEditing();
        } catch (Exception e) {
        }

        // A row cannot be saved without an estoque chosen in the combo.
        if (comboEstoque.getSelectedIndex() == -1) {
            JOptionPane.showMessageDialog(this, "Selecione um estoque.", "Atenção", JOptionPane.WARNING_MESSAGE);
            return;
        }
        String sql = null;
        String id_estoque = ((CampoValor) comboEstoque.getSelectedItem()).getId();
        // For an insert, the key pair is recorded at the row's index right away, and the INSERT
        // built here runs further down.
        if (statusGrid == StatusGrid.INSERCAO) {
            sql = "INSERT INTO ESTOQUE_DESTINO_ALMOXARIFADO (ID_ESTOQUE, ID_DESTINO) "
                    + " VALUES (" + id_estoque + ", " + id_destino + ")";
            System.out.println("SQL para inserir estoque: " + sql);
            String[] chave = new String[chaveEstoque.length];
            chave[0] = id_estoque + "";
            chave[1] = id_destino + "";
            chaveValorEstoque.add(posicaoEdicao, chave);
        } else if (statusGrid == StatusGrid.ALTERACAO) {
            String[] chave = (String[]) chaveValorEstoque.get(posicaoEdicao);
            // For an alteration, the link's ID_ESTOQUE is updated to the newly chosen estoque,
            // matched by the old key pair, and committed at once.
            try (PreparedStatement ps = acesso.prepareStatement("UPDATE ESTOQUE_DESTINO_ALMOXARIFADO SET ID_ESTOQUE = ? WHERE ID_DESTINO = ? AND ID_ESTOQUE = ?")) {
                ps.setInt(1, Integer.parseInt(id_estoque));
                ps.setInt(2, Integer.parseInt(chave[1]));
                ps.setInt(3, Integer.parseInt(chave[0]));
                ps.executeUpdate();
                acesso.getEddyConexao().commit();
                // The stored key is changed in place, so later removes and updates of this row use
                // the new estoque id.
                chave[0] = id_estoque;
            } catch (SQLException ex) {
                Util.erro("Falha ao salvar estoque.", ex.getMessage());
            }
        }
        if (statusGrid == StatusGrid.INSERCAO && !acesso.executarSQL(sql)) {
            Util.erro("Falha ao salvar estoque.", acesso.getUltimaMensagem());
        }
        // The row is closed for editing, its colours are reset and the grid returns to browsing.
        EddyTableModel.Row row = eddyModel.getRow(posicaoEdicao);
        row.setRowEditable(false);
        row.setRowBackground(null);
        row.setRowForeground(null);
        eddyModel.fireTableRowsUpdated(posicaoEdicao, posicaoEdicao);
        alterarStatusGrid(StatusGrid.NAVEGACAO);
    }

    /**
     * Método para usar a seta para baixo na última linha para inserir um novo estoque, as setas
     * para cima e para baixo para salvar a linha em edição e a tecla ESC para cancelar a edição.
     * @param evt evento de tecla precionada.
     */
    private void teclaPrecionada(java.awt.event.KeyEvent evt) {
        /*
         * verificando se foi precionado a seta para baixo e está no último item da grid
         * e está no modo de navegação, para assim criar um novo item para inserção.
         */
        if (evt.getKeyCode() == KeyEvent.VK_DOWN && eddyModel.getRowCount() == tblEstoque.getSelectedRow() + 1 && statusGrid == StatusGrid.NAVEGACAO) {
            inserirEstoque();

            /*
             * verificando se foi precionada a seta para cima ou para baixo, e o modo de edição está
             * em: inserção ou alteração, e a linha selecionada para edição é a mesma
             * da linha que está em foco.
             */
        } else if ((evt.getKeyCode() == KeyEvent.VK_DOWN || evt.getKeyCode() == KeyEvent.VK_UP)
                && (statusGrid == StatusGrid.INSERCAO || statusGrid == StatusGrid.ALTERACAO) && posicaoEdicao == tblEstoque.getSelectedRow()) {
            //chamando o método para salvar o edição da linha
            salvarEstoque();
            /*
             * verificando se foi precionado a tecla ESC e a grid está em modo de edição
             */
        } else if (evt.getKeyCode() == KeyEvent.VK_ESCAPE && statusGrid != StatusGrid.NAVEGACAO) {
            //chamando o modo de cancelar as edições.
            cancelarEstoque();
            /*
             * verificando se o modo da grid está em navegação e foi precionado a tecla delete e tem linhas no model.
             */
        } else if (statusGrid == StatusGrid.NAVEGACAO && evt.getKeyCode() == KeyEvent.VK_DELETE && eddyModel.getRowCount() > 0) {
            //chamando método para remover o estoque.
            removerEstoque();
            /*
             * verificando se o modo está em navegação e foi precionada uma tecla diferente de TAB, UP, DOWN, ESC, LEFT e RIGHT.
             */
        } else if (statusGrid == StatusGrid.NAVEGACAO && eddyModel.getRowCount() > 0
                && evt.getKeyCode() != KeyEvent.VK_TAB && evt.getKeyCode() != KeyEvent.VK_UP && evt.getKeyCode() != KeyEvent.VK_DOWN
                && evt.getKeyCode() != KeyEvent.VK_ESCAPE && evt.getKeyCode() != KeyEvent.VK_LEFT && evt.getKeyCode() != KeyEvent.VK_RIGHT) {
            //chamando método para alterar o estoque.
            alterarEstoque();
        }
    }

    /**
     * Exact lookup by group code; returns the name from the first row found, or null when no group
     * has that code.
     */
    private String buscarDestinog(int id_destinog) {
        String sql = " SELECT NOME FROM ESTOQUE_DESTINO_GRUPO "
                + " WHERE ID_DESTINO_GRUPO = " + id_destinog;
        Vector v = acesso.getMatrizPura(sql);
        if (v.size() == 0) {
            return null;
        }
        return Util.extrairStr(((Object[]) v.get(0))[0]);
    }

    /**
     * Case-insensitive prefix search on the group name, ordered by name. It returns null when
     * nothing matches, the only match directly, or the row picked from a list when there are
     * several. Each result is a pair of code and name.
     */
    public String[] buscarDestinog_(String nome) {
        String sql = " SELECT ID_DESTINO_GRUPO, NOME FROM ESTOQUE_DESTINO_GRUPO "
                + "WHERE UPPER(NOME) LIKE " + Util.quotarStr(nome.toUpperCase() + '%');

        sql += " ORDER BY NOME ";

        final Vector matriz = acesso.getMatrizPura(sql);

        if (matriz.size() > 1) {
            EddyListModel mdl = new EddyListModel();
            for (int i = 0; i < matriz.size(); i++) {
                mdl.addElement(((Object[]) matriz.get(i))[1].toString());
            }
            // The callback writes into this final array because the anonymous class cannot assign
            // local variables; index -1 means the list was closed without a choice.
            final String saida[] = new String[2];
            DlgLista.Callback callback = new DlgLista.Callback() {
                public void acao(int indice) {
                    if (indice == -1) {
                        saida[0] = null;
                        saida[1] = null;
                    } else {
                        Object[] lin = (Object[]) matriz.get(indice);
                        saida[0] = lin[0].toString();
                        saida[1] = lin[1].toString();
                    }
                }
            };
            DlgLista lista = new DlgLista(null, true, mdl, callback, "grupo de destino similares");
            lista.setVisible(true);
            // a lista é modal: ao fechar, saida já foi preenchida pelo callback.
            if (saida[0] == null && saida[1] == null) {
                return null;
            } else {
                return saida;
            }
        } else if (matriz.size() == 1) {
            Object[] lin = (Object[]) matriz.get(0);
            return new String[]{Util.extrairStr(lin[0]), Util.extrairStr(lin[1])};
        }
        return null;
    }

    /**
     * Fills both group fields from the search, or clears both when nothing is found or chosen.
     */
    private void buscarDestinog(String nome) {
        String[] destinog = buscarDestinog_(nome);
        if (destinog != null) {
            txtCodDestinoG.setText(destinog[0]);
            // Recording the found code keeps the code field's own focus-lost handler from querying
            // the same group again.
            ult_destinog = Integer.parseInt(destinog[0]);
            txtDestinoG.setText(destinog[1]);
        } else {
            txtCodDestinoG.setText("");
            txtDestinoG.setText("");
        }
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btnCancelar;
    private JButton btnIncluir;
    private JButton btnSalvar;
    private EddyFormattedTextField eddyFormattedTextField2;
    private EddyNumericField eddyNumericField1;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel30;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel51;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JSeparator jSeparator5;
    private JSeparator jSeparator6;
    private JTextField jTextField2;
    private JTextField jTextField3;
    private JTextField jTextField4;
    public EddyLinkLabel labAjuda1;
    public EddyLinkLabel lblAlterar;
    public EddyLinkLabel lblCancelar;
    public EddyLinkLabel lblInserir;
    public EddyLinkLabel lblRemover;
    public EddyLinkLabel lblSalvar;
    private JPanel pnlBaixo;
    private JPanel pnlCorpo;
    private JPanel pnlTopo;
    private JScrollPane scrlEstoque;
    private EddyNumericField txtCnes;
    private JTextField txtCodDestino;
    /**
     * Holds the group code that is stored with the destino; txtDestinoG next to it only shows the
     * name found for that code.
     */
    private EddyNumericField txtCodDestinoG;
    private JTextField txtDestinoG;
    private JTextField txtEstado;
    private JTextField txtNome;
    // End of variables declaration//GEN-END:variables
}
