/*
 * Swing panel for inserting and editing client records in the CONTABIL_CLIENTE table, with every
 * query, key and inserted row scoped by one organ id. The constructors pick insert or edit mode
 * and fill the person-type and UF combos. In edit mode they also load the stored values and the
 * ISS flag. Choosing a person type in txtTipo runs selecionarMascara, which reshapes the CPF/CNPJ
 * mask and sets pessoa. salvar later uses pessoa to choose a CPF or CNPJ digit check. The buttons
 * call the inherited aplicar. camposExtrasInserir and camposExtrasSalvar supply a generated key,
 * the change competence and the ISS flag, and aposInserir hands the new key to an optional
 * callback.
 */
package comum.cadastro;

import componente.Acesso;
import componente.CampoValor;
import componente.EddyDataSource;
import componente.EddyFormattedTextField;
import componente.EddyLinkLabel;
import componente.EddyNumericField;
import componente.Util;

import eddydata.modelo.ModeloCadastro;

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
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * The key columns given to ModeloCadastro are ID_CLIENTE then ID_ORGAO, so chave_primaria_valor[0]
 * is the client id and chave_primaria_valor[1] the organ id wherever this class reads them.
 */
public class ClienteCad extends ModeloCadastro {
  private Acesso acesso;
  /**
   * Close listener run by fechar, set only through setCallback; when it is null, closing notifies
   * nobody.
   */
  private componente.Callback callback;
  /**
   * Person kind chosen by selecionarMascara: 1 for a physical-person type (CPF), 2 for a
   * legal-person type (CNPJ), -1 for any other type, and 0 until a type is first applied;
   * verificarIdentificacaoCliente accepts any identifier for values other than 1 and 2.
   */
  private byte pessoa;
  /**
   * When true, salvar also requires DDD, address, number, neighbourhood, CEP, city and UF and
   * checks the phone, and verificarIdentificacaoCliente also rejects an identifier already used in
   * the same organ; both constructors assign it last.
   */
  private boolean campos_complementares;
  /**
   * Makes selecionarMascara return at once; the edit constructor keeps it true while the combo is
   * filled and the stored values are loaded, so the mask is applied only once the record is in
   * place.
   */
  private boolean iniciando = true;
  /**
   * Competence written into txtCompetencia (COMP_CADASTRO) for new records and for edited records
   * whose field is blank.
   */
  private int competencia;
  /**
   * Key produced by camposExtrasInserir and later passed out by aposInserir; holds 0 until the
   * first insert.
   */
  private int nova_chave;
  /**
   * Organ id used in every lookup, in key generation and as the ID_ORGAO of inserted rows.
   */
  private String id_orgao;
    
    
  public boolean unico() {
    return true;
  }
  
  /**
   * Classe utilizada para implementar uma funcao callback no formulario.
   */
  public static abstract class Callback {
    /**
     * Receives the ID_CLIENTE that camposExtrasInserir generated and the organ id; aposInserir is
     * the only caller here.
     */
    public abstract void acao(int nova_chave, String id_orgao);
  }
  
  /**
   * Reads the OBRIGATORIO flag of the selected FORNECEDOR_TIPO row, using the selected item's
   * getId as ID_TIPO. It expects txtTipo to have a selection, which salvar checks before it
   * reaches cpfCadastrado. It gives false when no row matches and true only for the value "S".
   */
  private boolean CPFCNPJobrigatorio() {
    String chave = ((CampoValor) txtTipo.getSelectedItem()).getId();
    String sql = "select OBRIGATORIO from FORNECEDOR_TIPO where ID_TIPO = "+chave;
    EddyDataSource.Query qry = acesso.newQuery(sql);
    if (!qry.next()) return false;
    return qry.getString(1).equals("S");
  }
  
  /**
   * Strips spaces, dots, hyphens and slashes before validating, so "123.456.789-09" reaches
   * Util.cpfValido as "12345678909"; a failed CPF or CNPJ check shows its own warning here and
   * returns false.
   */
  private boolean verificarIdentificacaoCliente() {
    String val = Util.desmascarar(" .-/\\", txtCPFCNPJ.getText());
    boolean out;
    if (pessoa == 1) {
      out = Util.cpfValido(val);
      if (!out) JOptionPane.showMessageDialog(
        this,
        "CPF inválido!",
        "Atenção",
        JOptionPane.WARNING_MESSAGE 
      );
    } else if (pessoa == 2) {
      out = Util.cgcValido(val);
      if (!out) JOptionPane.showMessageDialog(
        this,
        "CNPJ inválido!",
        "Atenção",
        JOptionPane.WARNING_MESSAGE 
      );
    } else {
      out = true;
    }
    
    // The organ-wide duplicate count runs only with the complementary fields on and only when the
    // digit check passed. An invalid CPF/CNPJ therefore returns false without touching the
    // database.
    if (campos_complementares) {
      if (out) {
        String sql = "select count(*) from CONTABIL_CLIENTE where CPF_CNPJ = " + Util.quotarStr(val) + " and ID_ORGAO = " + Util.quotarStr(id_orgao);
        // When editing, the record's own ID_CLIENTE is excluded, so saving client 7 with its
        // unchanged CPF counts 0 rows and passes.
        if (!isInsercao()) {
          sql += " and ID_CLIENTE <> " + chave_primaria_valor[0];
        }
        Vector<Object[]> v = acesso.getVector(sql);
        // The single count(*) row comes back as a Number in column 0; any non-zero count blocks
        // the save with an alert.
        if (((Number) v.get(0)[0]).intValue() != 0 ) {
          Util.mensagemAlerta("A identificação digitada já está sendo utilizada em outro cadastro!");
          return false;
        }
        return true;
      } else {
        return out;
      }
    } else {
      return out;
    }
  }
  
  /**
   * Second duplicate test, applied only to person types whose OBRIGATORIO flag is "S" and
   * independent of campos_complementares. It strips dots, hyphens and slashes but not spaces, then
   * counts rows in the same organ with that CPF_CNPJ, excluding the current record when editing.
   * It gives true when any such row exists.
   */
  private boolean cpfCadastrado(String cpf) {
      if (this.CPFCNPJobrigatorio()) {
          String ext = "";
          if (!isInsercao()) {
              ext = " AND ID_CLIENTE <> " + chave_primaria_valor[0];
          }
          cpf = Util.quotarStr(Util.desmascarar(".-/\\", cpf));
          int n = acesso.nItens("CONTABIL_CLIENTE", "ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND CPF_CNPJ = " + cpf + ext);
          return (n != 0);
      } else {
          return false;
      }
  }
 
  /**
   * Validation chain run before the record is written. The first failing check shows its message
   * and ends the chain, and the phone is checked only after every other check passes. The result
   * is false on any failure; for a blank phone with the complementary fields on, it is the user's
   * answer to the confirmation.
   */
  public boolean salvar() {
    boolean out = true;
    if (txtTipo.getSelectedIndex() == -1) {
      JOptionPane.showMessageDialog(
        this,
        "É necessário selecionar um tipo de pessoa!",
        "Atenção",
        JOptionPane.WARNING_MESSAGE 
      );
    out = false;
    } else if (!verificarIdentificacaoCliente()) {
      out = false;
    } else if ((pessoa <= 3) && (this.cpfCadastrado(txtCPFCNPJ.getText()))) {
      JOptionPane.showMessageDialog(
        this,
        "O CPF/CNPJ digitado já foi utilizado em outro cadastro!",
        "Atenção",
        JOptionPane.WARNING_MESSAGE
      );
      out = false;
    } else if (
      campos_complementares &&
      (!Util.gramaticaConfere("[0-9]{2}", Util.desmascarar(txtDDD.getMask(), txtDDD.getText())))
    ) {
      Util.mensagemAlerta("O DDD digitado é inválido!");
      out = false;
    } else if (campos_complementares && txtEndereco.getText().length() == 0) {
      JOptionPane.showMessageDialog(
        this,
        "É necessário digitar um endereço!",
        "Atenção",
        JOptionPane.WARNING_MESSAGE
      );
      out = false;
    } else if (campos_complementares && txtNumero.getText().length() == 0) {
      JOptionPane.showMessageDialog(
        this,
        "É necessário digitar o número do endereço!",
        "Atenção",
        JOptionPane.WARNING_MESSAGE
      );
      out = false;
    } else if (campos_complementares && txtBairro.getText().length() == 0) {
      JOptionPane.showMessageDialog(
        this,
        "É necessário digitar um bairro!",
        "Atenção",
        JOptionPane.WARNING_MESSAGE
      );
      out = false;
    } else if (
      campos_complementares && (!Util.gramaticaConfere("[0-9]{5}-[0-9]{3}", txtCEP.getText()))
    ) {
       
      Util.mensagemAlerta("O CEP digitado não é válido");
      out = false;
    } else if (campos_complementares && txtCidade.getText().length() == 0) {
      JOptionPane.showMessageDialog(
        this,
        "É necessário digitar uma cidade!",
        "Atenção",
        JOptionPane.WARNING_MESSAGE
      );
      out = false;
    } else if (campos_complementares && (txtUF.getSelectedIndex() == -1)) {
      JOptionPane.showMessageDialog(
        this,
        "É necessário selecionar uma UF!",
        "Atenção",
        JOptionPane.WARNING_MESSAGE
      );
      out = false;
    } else if (txtTipo.getSelectedIndex() == -1) {
      JOptionPane.showMessageDialog(
        this,
        "É necessário selecionar um tipo de pessoa!",
        "Atenção",
        JOptionPane.WARNING_MESSAGE
      );
      out = false;
    } 
    if (out) {
      // Removes parentheses, hyphens and spaces before counting digits. For example, "3456-7890"
      // becomes "34567890" (8 digits) and passes, while "(11) 3456-7890" becomes 10 digits and is
      // rejected.
      String telefone = Util.desmascarar("()- ",txtFone.getText());
      if (campos_complementares && (telefone.length() != 0) && (!Util.gramaticaConfere("[0-9]{6,9}",telefone))) {
        Util.mensagemAlerta("O telefone digitado é inválido!");
        out = false;
      } else if (campos_complementares && (telefone.length() == 0)) {
        // A blank phone returns the confirmation answer directly; out is already true at this
        // point, so declining is the only way this branch blocks the save.
        return Util.confirmado("O campo telefone é um opcional para o envio ao TCE. Se ele não for preenchido, não será enviado!\nTem certeza de que deseja salvá-lo em branco?");
      }
    }
    return out;
  }
  
  /**
   * Extra columns for an insert: the organ id and a new ID_CLIENTE from acesso.gerarChave, limited
   * to rows of the same organ. Each call generates a fresh key and overwrites nova_chave, which
   * aposInserir then reports.
   */
  protected CampoValor[] camposExtrasInserir() {
    CampoValor[] out = null;
    out = new CampoValor[2];
    
    out[0] = new CampoValor();
    out[0].setCampoValor("ID_ORGAO",id_orgao);
    
    nova_chave = acesso.gerarChave("CONTABIL_CLIENTE", "ID_CLIENTE", "ID_ORGAO = "+Util.quotarStr(id_orgao));
    
    out[1] = new CampoValor();
    out[1].setCampoValor("ID_CLIENTE", Integer.toString(nova_chave));
    
    return out; 
  }

  /**
   * Extra columns for every save. COMP_ALTERACAO takes today's competence from
   * comum.Funcao.getCompetenciaHoje, and ISS is "S" or "N" from the check box. aoExibirAlterar
   * reads ISS back by comparing with "S".
   */
  protected CampoValor[] camposExtrasSalvar() {
    CampoValor[] out = null;
    out = new CampoValor[2];
    
    out[0] = new CampoValor();
    out[0].setCampoValor("COMP_ALTERACAO", comum.Funcao.getCompetenciaHoje(acesso)+"");
    
    out[1] = new CampoValor();
    out[1].setCampoValor("ISS", (ckIss.isSelected()?"S":"N"));    
    
    return out;
  }

  /**
   * Both combos are only appended to, never cleared, so this runs once per constructor.
   */
  private void preencherCombo() {
    preencherTipoPessoa();
    preencherUF();
  }

  /**
   * Forwards the generated key only when the constructor taking a Callback supplied one; other
   * forms insert without notifying anybody.
   */
  protected void aposInserir() {
    if (callbackNovoRegistro != null) {
      callbackNovoRegistro.acao(nova_chave, this.id_orgao);
    }    
  }
  
  /**
   * Edit-mode load. It needs chave_primaria_valor from the edit constructor and expects the
   * CONTABIL_CLIENTE row to exist, since it reads the first result row without checking.
   */
  private void aoExibirAlterar() {
    //verifica se o campo de competencia foi preenchido, se nao for, o preenche.
    if (txtCompetencia.getText().trim().length() == 0) {
      txtCompetencia.setText(competencia+"");
    }
    
    //consultando o campo do ISS e atribuindo para o check box.
    String sql = "select ISS from CONTABIL_CLIENTE where ID_CLIENTE = "+chave_primaria_valor[0]+" and ID_ORGAO = "+chave_primaria_valor[1];
    Vector<Object[]> data = acesso.getVector(sql);
    // Only the stored value "S" checks the box; any other value leaves it unchecked.
    ckIss.setSelected(Util.extrairStr(data.get(0)[0]).equals("S"));
  }
  
  
  /**
   * A new record always starts with the competence passed to the constructor.
   */
  private void aoExibirInserir() {
    txtCompetencia.setText(competencia+"");
  
  }
  
  /**
   * Runs after a successful Salvar & Novo. It empties the fields under pnlCorpo, moves focus to
   * the name, clears the base-class key and puts the competence back, because clearing emptied it.
   */
  private void novoRegistro(){
    Util.limparCampos(pnlCorpo);
    txtNome.requestFocus();
    super.setChaveValor(null);

    aoExibirInserir();
  }
  
  
  /**
   * Rows come ordered by ID_TIPO, and each becomes a CampoValor built from NOME first and ID_TIPO
   * second. selecionarMascara matches on the item's getValor text, and CPFCNPJobrigatorio queries
   * by its getId.
   */
  private void preencherTipoPessoa() {
    String sql = "SELECT ID_TIPO, NOME FROM FORNECEDOR_TIPO ORDER BY 1";
    Vector matriz = new Vector();
    acesso.getMatrizPura(sql, matriz);
    for(int i = 0; i < matriz.size(); i++){
      Object lin[] = (Object[]) matriz.get(i);
      txtTipo.addItem(new CampoValor(lin[1].toString(), lin[0].toString()));
    }
  }

  /**
   * 27 state abbreviations offered in txtUF in this order, each used as both the text and the id
   * of its item.
   */
  private String[] UFs = {"AC", "AL", "AM", "AP", "BA", "CE", "DF", "ES", "GO", "MA", "MG", "MS", "MT", "PA", "PB", "PE", "PI", "PR", "RJ", "RN", "RS", "RO", "RR", "SC", "SE", "SP", "TO"};

  /**
   * New-record listener, set only by the constructor that takes a Callback; null otherwise.
   */
  private Callback callbackNovoRegistro;
  /**
   * Stored key values (ID_CLIENTE, ID_ORGAO), set only by the edit constructor and null in insert
   * mode.
   */
  private String[] chave_primaria_valor;
  private JButton btnCancelar;
  private JButton btnIncluir;
  private JButton btnSalvar;
  private JCheckBox ckIss;
  private JLabel jLabel15;
  private JLabel jLabel16;
  private JLabel jLabel18;
  private JLabel jLabel19;
  private JLabel jLabel20;
  private JLabel jLabel21;
  private JLabel jLabel22;
  private JLabel jLabel23;
  private JLabel jLabel24;
  private JLabel jLabel25;
  private JLabel jLabel26;
  private JLabel jLabel27;
  private JLabel jLabel28;
  private JLabel jLabel29;
  private JLabel jLabel30;
  private JLabel jLabel31;
  private JLabel jLabel32;
  private JLabel jLabel33;
  private JLabel jLabel34;
  private JLabel jLabel35;
  private JLabel jLabel36;
  private JLabel jLabel37;
  private JLabel jLabel38;
  private JLabel jLabel39;
  private JLabel jLabel40;
  private JLabel jLabel8;
  private JScrollPane jScrollPane1;
  private JSeparator jSeparator5;
  private JSeparator jSeparator6;
  public EddyLinkLabel labAjuda1;
  private JLabel lblCPFCNPJ;
  private JPanel pnlBaixo;
  private JPanel pnlCorpo;
  private JPanel pnlTopo;
  private EddyFormattedTextField txtAgencia;
  private JTextField txtAtividade;
  private JTextField txtBairro;
  private EddyFormattedTextField txtCEP;
  private EddyFormattedTextField txtCPFCNPJ;
  private JTextField txtCidade;
  private EddyNumericField txtCodBanco;
  private EddyNumericField txtCodigo;
  private EddyNumericField txtCompetencia;
  private JTextField txtConta;
  private EddyFormattedTextField txtDDD;
  private JTextField txtEmail;
  private JTextField txtEndereco;
  private JTextField txtFantasia;
  private JTextField txtFax;
  private JTextField txtFone;
  private EddyNumericField txtICMS;
  private JTextField txtInscEstadual;
  private JTextField txtInscMunicipal;
  private JTextField txtNome;
  private EddyNumericField txtNumero;
  private JTextField txtPis;
  private JTextField txtSalario;
  private JComboBox txtTipo;
  private JComboBox txtUF;
  private JTextField txtUrl;
  
  /**
   * Adds one item per entry of UFs, in array order.
   */
  private void preencherUF() {
    for (int i = 0; i < UFs.length; i++) {
      txtUF.addItem(new CampoValor(UFs[i], UFs[i]));
    }
  }
  
  /** Ajusta a mascara do CPF/CNPJ conforme o tipo de pessoa selecionado, preservando o valor digitado.
   **/
  private void selecionarMascara() {
    // Skipped while iniciando is true, so events fired during setup do not rewrite the field.
    if (iniciando) return;
    // Captures the bare digits under the current mask before the mask changes; "123.456.789-09"
    // becomes "12345678909", which is written back at the end under the new mask.
    String old_val = Util.desmascarar(txtCPFCNPJ.getMask(), txtCPFCNPJ.getText());
    
    // Ainda nao selecionou pessoa
    if (txtTipo.getSelectedItem() == null) return ;
    
    String val = ((CampoValor) txtTipo.getSelectedItem()).getValor();
    val = val.toUpperCase();
    
    // The type name is uppercased and tested for substrings. A name containing "PESSOA", "JUR" and
    // "DICA" gets the 14-digit CNPJ mask, and the legal-person test runs first. Otherwise a name
    // containing "PESSOA", "F" and "SICA" gets the 11-digit CPF mask.
    if        ( (val.contains("JUR")) && (val.contains("DICA")) && (val.contains("PESSOA")) )  {
      txtCPFCNPJ.setMask("##.###.###/####-##");
      pessoa = 2;
    } else if ((val.contains("F")) &&      (val.contains("SICA")) && (val.contains("PESSOA"))) {
      txtCPFCNPJ.setMask("###.###.###-##");
      pessoa = 1;
    } else { //Seja quem for!
      String mask = "";
      String texto = "";
      for (int i = 1 ; i <= 18 ; i++) {
        mask  += "#";
        texto += "0";
      }
      txtCPFCNPJ.setMask(null);
      txtCPFCNPJ.setMask(mask);
      pessoa = -1;
      if (!campos_complementares) {
        txtCPFCNPJ.setText(texto);
      }
    }
    // Re-enters the digits captured before the mask change, in every branch.
    txtCPFCNPJ.setText(old_val);
  }
  
  /**
   * Insert mode with the complementary fields turned on.
   */
  public ClienteCad(Acesso acesso, String id_orgao, int competencia) {
    this(acesso, id_orgao, competencia, true);
  }
  
  /**
   * Insert mode; the base class gets no key values. iniciando is cleared before the combos are
   * filled, so any action event from txtTipo during filling already runs selecionarMascara, while
   * campos_complementares still holds false.
   */
  public ClienteCad(Acesso acesso, String id_orgao, int competencia, boolean campos_complementares) {
    super(acesso, 
          "CONTABIL_CLIENTE", 
          new String[] {"ID_CLIENTE", "ID_ORGAO"}, 
          (String[]) null
    );
    initComponents();
    this.setRoot(pnlCorpo);
    this.id_orgao = id_orgao;
    this.acesso = acesso;
    this.competencia = competencia;
    iniciando = false;
    preencherCombo();
    aoExibirInserir();
    this.campos_complementares = campos_complementares;
  }
  
  /** Para criar novo cliente **/
  public ClienteCad(Acesso acesso, Callback callbackNovoRegistro, String id_orgao, int competencia) {
    this(acesso, id_orgao, competencia);
    this.callbackNovoRegistro = callbackNovoRegistro;
    btnIncluir.setEnabled(false);
  }
  
  /**
   * Edit mode with the complementary fields turned on.
   */
  public ClienteCad(Acesso acesso, String [] chaves, String id_orgao, int competencia) {
    this(acesso, chaves, id_orgao, competencia, true);
  }
  
  /** Para alterar cliente **/
  public ClienteCad(Acesso acesso, String[] chaves, String id_orgao, int competencia, boolean campos_complementares) {
    super(acesso, 
          "CONTABIL_CLIENTE", 
          new String[] {"ID_CLIENTE", "ID_ORGAO"}, 
          chaves
    );
    initComponents();
    this.setRoot(pnlCorpo);
    this.id_orgao = id_orgao;
    this.competencia = competencia;
    this.acesso = acesso;
    chave_primaria_valor = chaves;
    preencherCombo();
    super.inserirValoresCampos(); 
    aoExibirAlterar();
    iniciando = false;
    this.campos_complementares = campos_complementares;
    selecionarMascara();
    // txtCodigo is read-only and has an empty name, so the client id is written into it here from
    // chaves[0].
    txtCodigo.setText(chaves[0]);
  }

  /**
   * Hides the panel and detaches it from its container, when it has one; nothing else is released.
   */
  private void dispose() {
    setVisible(false);
    if (getParent() != null) {
      getParent().remove(this);
    }
  }

  /**
   * Runs the close listener first and then detaches the panel. Cancelar and a successful Salvar &
   * Fechar both end here.
   */
  @Override
  public void fechar() {
    if (getCallback() != null) {
      getCallback().acao();
    }
    dispose();
  }

  public componente.Callback getCallback() {
    return callback;
  }

  public void setCallback(componente.Callback callback) {
    this.callback = callback;
  }

 
  /**
   * Builds three areas: a title bar in the North, the field panel pnlCorpo inside a scroll pane in
   * the Center, and the buttons and help link in the South. Most input fields get a component name
   * equal to a CONTABIL_CLIENTE column, such as CPF_CNPJ, ID_TIPO and COMP_CADASTRO. Font style 1
   * is Font.BOLD and 0 is Font.PLAIN.
   */
  private void initComponents() {
    this.pnlTopo = new JPanel();
    this.jLabel8 = new JLabel();
    this.jSeparator6 = new JSeparator();
    this.jScrollPane1 = new JScrollPane();
    this.pnlCorpo = new JPanel();
    this.jLabel15 = new JLabel();
    this.jLabel16 = new JLabel();
    this.txtNome = new JTextField();
    this.txtCodigo = new EddyNumericField();
    this.txtTipo = new JComboBox();
    this.jLabel24 = new JLabel();
    this.lblCPFCNPJ = new JLabel();
    this.txtCPFCNPJ = new EddyFormattedTextField();
    this.txtDDD = new EddyFormattedTextField();
    this.jLabel18 = new JLabel();
    this.jLabel19 = new JLabel();
    this.jLabel20 = new JLabel();
    this.txtEndereco = new JTextField();
    this.txtNumero = new EddyNumericField();
    this.jLabel21 = new JLabel();
    this.txtBairro = new JTextField();
    this.jLabel22 = new JLabel();
    this.txtCEP = new EddyFormattedTextField();
    this.jLabel23 = new JLabel();
    this.jLabel25 = new JLabel();
    this.txtCidade = new JTextField();
    this.txtUF = new JComboBox();
    this.jLabel26 = new JLabel();
    this.jLabel27 = new JLabel();
    this.txtCodBanco = new EddyNumericField();
    this.jLabel28 = new JLabel();
    this.txtAgencia = new EddyFormattedTextField();
    this.txtConta = new JTextField();
    this.jLabel29 = new JLabel();
    this.jLabel30 = new JLabel();
    this.txtSalario = new JTextField();
    this.jLabel32 = new JLabel();
    this.txtFantasia = new JTextField();
    this.jLabel33 = new JLabel();
    this.jLabel34 = new JLabel();
    this.txtPis = new JTextField();
    this.jLabel35 = new JLabel();
    this.txtAtividade = new JTextField();
    this.jLabel36 = new JLabel();
    this.txtEmail = new JTextField();
    this.jLabel37 = new JLabel();
    this.txtUrl = new JTextField();
    this.jLabel38 = new JLabel();
    this.txtInscMunicipal = new JTextField();
    this.jLabel39 = new JLabel();
    this.txtInscEstadual = new JTextField();
    this.txtFone = new JTextField();
    this.txtFax = new JTextField();
    this.jLabel40 = new JLabel();
    this.txtCompetencia = new EddyNumericField();
    this.ckIss = new JCheckBox();
    this.jLabel31 = new JLabel();
    this.txtICMS = new EddyNumericField();
    this.pnlBaixo = new JPanel();
    this.jSeparator5 = new JSeparator();
    this.btnSalvar = new JButton();
    this.btnCancelar = new JButton();
    this.btnIncluir = new JButton();
    this.labAjuda1 = new EddyLinkLabel();

    // Focus given to the panel itself is passed on to the CPF/CNPJ field.
    addFocusListener(new FocusAdapter() {
      public void focusGained(FocusEvent evt) {
        formFocusGained(evt);
      }
    });
    setLayout(new BorderLayout());

    this.pnlTopo.setBackground(new Color(255, 255, 255));
    this.pnlTopo.setPreferredSize(new Dimension(100, 23));

    this.jLabel8.setFont(new Font("Dialog", 1, 11));
    this.jLabel8.setForeground(new Color(0, 102, 204));
    this.jLabel8.setText("Dados do cliente");

    this.jSeparator6.setForeground(new Color(0, 102, 204));

    GroupLayout pnlTopoLayout = new GroupLayout(this.pnlTopo);
    this.pnlTopo.setLayout(pnlTopoLayout);
    // 32767 is Short.MAX_VALUE, used as the maximum size so the separator and trailing gaps
    // stretch with the panel width.
    pnlTopoLayout.setHorizontalGroup(pnlTopoLayout.createParallelGroup(GroupLayout.LEADING).add(jSeparator6, GroupLayout.DEFAULT_SIZE, 673, 32767).add(pnlTopoLayout.createSequentialGroup().add(this.jLabel8).addContainerGap(579, 32767)));

    pnlTopoLayout.setVerticalGroup(pnlTopoLayout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, pnlTopoLayout.createSequentialGroup().add(this.jLabel8).addPreferredGap(LayoutStyle.RELATED, 7, 32767).add(jSeparator6, GroupLayout.PREFERRED_SIZE, -1, -2)));

    add(this.pnlTopo, "North");

    this.pnlCorpo.setBackground(new Color(255, 255, 255));
    this.pnlCorpo.setAutoscrolls(true);

    this.jLabel15.setFont(new Font("Dialog", 0, 11));
    this.jLabel15.setText("Código:");

    this.jLabel16.setFont(new Font("Dialog", 1, 11));
    this.jLabel16.setForeground(new Color(255, 0, 0));
    this.jLabel16.setText("Razão social:");

    this.txtNome.setFont(new Font("Dialog", 1, 11));
    this.txtNome.setForeground(new Color(255, 0, 0));
    this.txtNome.setName("NOME");
    this.txtNome.setPreferredSize(new Dimension(69, 21));

    this.txtCodigo.setEditable(false);
    this.txtCodigo.setDecimalFormat("");
    this.txtCodigo.setFont(new Font("Dialog", 0, 11));
    this.txtCodigo.setIntegerOnly(true);
    this.txtCodigo.setName("");

    this.txtTipo.setBackground(new Color(255, 255, 251));
    this.txtTipo.setFont(new Font("Dialog", 0, 11));
    this.txtTipo.setName("ID_TIPO");
    // Every selection change re-runs selecionarMascara, which keeps pessoa in step with the chosen
    // type.
    this.txtTipo.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        txtTipoActionPerformed(evt);
      }
    });

    this.jLabel24.setFont(new Font("Dialog", 0, 11));
    this.jLabel24.setText("Tipo de pessoa:");

    this.lblCPFCNPJ.setFont(new Font("Dialog", 1, 11));
    this.lblCPFCNPJ.setText("CPF/CNPJ:");

    this.txtCPFCNPJ.setFont(new Font("Dialog", 1, 11));
    // Plain 18-digit mask used until a person type is applied.
    this.txtCPFCNPJ.setMask("##################");
    this.txtCPFCNPJ.setName("CPF_CNPJ");

    this.txtDDD.setFont(new Font("Dialog", 0, 11));
    // salvar unmasks this field with the same mask and requires two digits.
    this.txtDDD.setMask("(##)");
    this.txtDDD.setName("FONE_DDD");

    this.jLabel18.setFont(new Font("Dialog", 0, 11));
    this.jLabel18.setText("DDD:");

    this.jLabel19.setFont(new Font("Dialog", 0, 11));
    this.jLabel19.setText("Fone:");

    this.jLabel20.setFont(new Font("Dialog", 0, 11));
    this.jLabel20.setText("Endereço:");

    this.txtEndereco.setFont(new Font("Dialog", 0, 11));
    this.txtEndereco.setName("ENDERECO");
    this.txtEndereco.setPreferredSize(new Dimension(69, 21));

    this.txtNumero.setDecimalFormat("");
    this.txtNumero.setFont(new Font("Dialog", 0, 11));
    this.txtNumero.setIntegerOnly(true);
    this.txtNumero.setName("NUMERO");

    this.jLabel21.setFont(new Font("Dialog", 0, 11));
    this.jLabel21.setText("Número:");

    this.txtBairro.setFont(new Font("Dialog", 0, 11));
    this.txtBairro.setName("BAIRRO");
    this.txtBairro.setPreferredSize(new Dimension(69, 21));

    this.jLabel22.setFont(new Font("Dialog", 0, 11));
    this.jLabel22.setText("Bairro:");

    this.txtCEP.setFont(new Font("Dialog", 0, 11));
    // This mask yields the "#####-###" form that salvar's CEP pattern requires.
    this.txtCEP.setMask("#####-###");
    this.txtCEP.setName("CEP");

    this.jLabel23.setFont(new Font("Dialog", 0, 11));
    this.jLabel23.setText("CEP:");

    this.jLabel25.setFont(new Font("Dialog", 0, 11));
    this.jLabel25.setText("Cidade:");

    this.txtCidade.setFont(new Font("Dialog", 0, 11));
    this.txtCidade.setName("CIDADE");
    this.txtCidade.setPreferredSize(new Dimension(69, 21));

    this.txtUF.setBackground(new Color(255, 255, 251));
    this.txtUF.setFont(new Font("Dialog", 0, 11));
    this.txtUF.setName("ESTADO");

    this.jLabel26.setFont(new Font("Dialog", 0, 11));
    this.jLabel26.setText("UF:");

    this.jLabel27.setFont(new Font("Dialog", 0, 11));
    this.jLabel27.setText("Banco No.:");

    this.txtCodBanco.setDecimalFormat("");
    this.txtCodBanco.setFont(new Font("Dialog", 0, 11));
    this.txtCodBanco.setIntegerOnly(true);
    this.txtCodBanco.setName("FEBRABAN");
    this.txtCodBanco.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        txtCodBancoActionPerformed(evt);
      }
    });
    this.txtCodBanco.addKeyListener(new KeyAdapter() {
      public void keyReleased(KeyEvent evt) {
        txtCodBancoKeyReleased(evt);
      }
    });

    this.jLabel28.setFont(new Font("Dialog", 0, 11));
    this.jLabel28.setText("Agência:");

    this.txtAgencia.setFont(new Font("Dialog", 0, 11));
    this.txtAgencia.setName("BANCO_AGENCIA");

    this.txtConta.setFont(new Font("Dialog", 0, 11));
    this.txtConta.setName("BANCO_CONTA");
    this.txtConta.setPreferredSize(new Dimension(69, 21));

    this.jLabel29.setFont(new Font("Dialog", 0, 11));
    this.jLabel29.setText("Conta:");

    this.jLabel30.setFont(new Font("Dialog", 0, 11));
    this.jLabel30.setText("Salário:");

    this.txtSalario.setFont(new Font("Dialog", 0, 11));
    this.txtSalario.setName("SALARIO");

    this.jLabel32.setFont(new Font("Dialog", 0, 11));
    this.jLabel32.setText("Fantasia:");

    this.txtFantasia.setFont(new Font("Dialog", 0, 11));
    this.txtFantasia.setName("FANTASIA");
    this.txtFantasia.setPreferredSize(new Dimension(69, 21));

    this.jLabel33.setFont(new Font("Dialog", 0, 11));
    this.jLabel33.setText("Fax:");

    this.jLabel34.setFont(new Font("Dialog", 0, 11));
    this.jLabel34.setText("PIS:");

    this.txtPis.setFont(new Font("Dialog", 0, 11));
    this.txtPis.setName("PIS");

    this.jLabel35.setFont(new Font("Dialog", 0, 11));
    this.jLabel35.setText("Atividade:");

    this.txtAtividade.setFont(new Font("Dialog", 0, 11));
    this.txtAtividade.setName("ATIVIDADE");
    this.txtAtividade.setPreferredSize(new Dimension(69, 21));

    this.jLabel36.setFont(new Font("Dialog", 0, 11));
    this.jLabel36.setText("E-mail:");

    this.txtEmail.setFont(new Font("Dialog", 0, 11));
    this.txtEmail.setName("E_MAIL");
    this.txtEmail.setPreferredSize(new Dimension(69, 21));

    this.jLabel37.setFont(new Font("Dialog", 0, 11));
    this.jLabel37.setText("Home-page:");

    this.txtUrl.setFont(new Font("Dialog", 0, 11));
    this.txtUrl.setName("URL");
    this.txtUrl.setPreferredSize(new Dimension(69, 21));

    this.jLabel38.setFont(new Font("Dialog", 0, 11));
    this.jLabel38.setText("Insc. Municipal:");

    this.txtInscMunicipal.setFont(new Font("Dialog", 0, 11));
    this.txtInscMunicipal.setName("INS_MUNICIPAL");
    this.txtInscMunicipal.setPreferredSize(new Dimension(69, 21));

    this.jLabel39.setFont(new Font("Dialog", 0, 11));
    this.jLabel39.setText("Insc. Estadual:");

    this.txtInscEstadual.setFont(new Font("Dialog", 0, 11));
    this.txtInscEstadual.setName("INS_ESTADUAL");
    this.txtInscEstadual.setPreferredSize(new Dimension(69, 21));

    this.txtFone.setFont(new Font("Dialog", 0, 11));
    this.txtFone.setName("FONE");
    this.txtFone.setPreferredSize(new Dimension(69, 21));

    this.txtFax.setFont(new Font("Dialog", 0, 11));
    this.txtFax.setName("FAX");
    this.txtFax.setPreferredSize(new Dimension(69, 21));

    this.jLabel40.setFont(new Font("Dialog", 0, 11));
    this.jLabel40.setText("Competência:");

    this.txtCompetencia.setDecimalFormat("");
    this.txtCompetencia.setFont(new Font("Dialog", 0, 11));
    this.txtCompetencia.setIntegerOnly(true);
    this.txtCompetencia.setName("COMP_CADASTRO");

    this.ckIss.setFont(new Font("Dialog", 0, 11));
    this.ckIss.setText("Descontar ISS");

    this.jLabel31.setFont(new Font("Dialog", 0, 11));
    this.jLabel31.setText("ICMS:");

    this.txtICMS.setFont(new Font("Dialog", 0, 11));
    this.txtICMS.setName("ICMS");

    // Two-column grid: labels on the left, then field rows that share one leading edge, with
    // DEFAULT_SIZE fields stretching up to Short.MAX_VALUE.
    GroupLayout pnlCorpoLayout = new GroupLayout(this.pnlCorpo);
    this.pnlCorpo.setLayout(pnlCorpoLayout);
    pnlCorpoLayout.setHorizontalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().add(this.jLabel15).add(54, 54, 54).add(this.txtCodigo, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED, 382, 32767).add(this.ckIss)).add(this.jLabel32).add(pnlCorpoLayout.createSequentialGroup().add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(this.jLabel16).add(this.lblCPFCNPJ).add(this.jLabel19).add(this.jLabel20).add(this.jLabel22).add(this.jLabel25).add(this.jLabel27).add(this.jLabel30).add(this.jLabel28).add(this.jLabel35).add(this.jLabel36).add(this.jLabel38)).add(14, 14, 14).add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(this.txtCodBanco, GroupLayout.PREFERRED_SIZE, 49, GroupLayout.PREFERRED_SIZE).add(pnlCorpoLayout.createSequentialGroup().add(this.txtFone, GroupLayout.PREFERRED_SIZE, 116, GroupLayout.PREFERRED_SIZE).addPreferredGap(0).add(this.jLabel33).addPreferredGap(0).add(this.txtFax, GroupLayout.PREFERRED_SIZE, 116, GroupLayout.PREFERRED_SIZE).addPreferredGap(0).add(this.jLabel18).addPreferredGap(0).add(this.txtDDD, GroupLayout.PREFERRED_SIZE, 44, GroupLayout.PREFERRED_SIZE)).add(pnlCorpoLayout.createSequentialGroup().add(this.txtInscMunicipal, GroupLayout.PREFERRED_SIZE, 158, GroupLayout.PREFERRED_SIZE).addPreferredGap(0).add(this.jLabel39).addPreferredGap(0).add(this.txtInscEstadual, GroupLayout.DEFAULT_SIZE, 292, 32767)).add(pnlCorpoLayout.createSequentialGroup().add(this.txtEmail, GroupLayout.PREFERRED_SIZE, 131, GroupLayout.PREFERRED_SIZE).addPreferredGap(0).add(this.jLabel37).addPreferredGap(0).add(this.txtUrl, GroupLayout.DEFAULT_SIZE, 329, 32767)).add(this.txtAtividade, GroupLayout.DEFAULT_SIZE, 550, 32767).add(this.txtFantasia, GroupLayout.DEFAULT_SIZE, 550, 32767).add(this.txtNome, GroupLayout.DEFAULT_SIZE, 550, 32767).add(pnlCorpoLayout.createSequentialGroup().add(this.txtCPFCNPJ, GroupLayout.PREFERRED_SIZE, 164, GroupLayout.PREFERRED_SIZE).addPreferredGap(0).add(this.jLabel24).addPreferredGap(0).add(this.txtTipo, GroupLayout.PREFERRED_SIZE, 266, GroupLayout.PREFERRED_SIZE)).add(GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup().add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING).add(GroupLayout.LEADING, this.txtCidade, GroupLayout.DEFAULT_SIZE, 413, 32767).add(GroupLayout.LEADING, this.txtBairro, GroupLayout.DEFAULT_SIZE, 413, 32767).add(GroupLayout.LEADING, this.txtEndereco, GroupLayout.DEFAULT_SIZE, 413, 32767)).addPreferredGap(0).add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING).add(pnlCorpoLayout.createSequentialGroup().add(this.jLabel21).addPreferredGap(0).add(this.txtNumero, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE)).add(pnlCorpoLayout.createSequentialGroup().add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(this.jLabel23).add(this.jLabel26)).addPreferredGap(0).add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(this.txtUF, GroupLayout.PREFERRED_SIZE, 56, GroupLayout.PREFERRED_SIZE).add(this.txtCEP, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE))))).add(pnlCorpoLayout.createSequentialGroup().add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING, false).add(GroupLayout.LEADING, this.txtSalario).add(GroupLayout.LEADING, this.txtAgencia, GroupLayout.PREFERRED_SIZE, 98, GroupLayout.PREFERRED_SIZE)).addPreferredGap(0).add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(this.jLabel29).add(this.jLabel34)).addPreferredGap(0).add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING, false).add(this.txtPis).add(this.txtConta, GroupLayout.PREFERRED_SIZE, 132, GroupLayout.PREFERRED_SIZE)).addPreferredGap(0).add(this.jLabel40).addPreferredGap(0).add(this.txtCompetencia, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE)).add(this.txtICMS, GroupLayout.PREFERRED_SIZE, 102, GroupLayout.PREFERRED_SIZE))).add(this.jLabel31)).addContainerGap()));

    pnlCorpoLayout.setVerticalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(this.jLabel15).add(this.txtCodigo, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(this.ckIss)).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(this.lblCPFCNPJ).add(this.txtCPFCNPJ, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(this.jLabel24).add(this.txtTipo, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(this.jLabel16).add(this.txtNome, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(this.jLabel32).add(this.txtFantasia, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(this.jLabel19).add(this.txtFone, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE).add(this.jLabel33).add(this.txtFax, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE).add(this.jLabel18).add(this.txtDDD, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(this.jLabel20).add(this.txtEndereco, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(this.txtNumero, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE).add(this.jLabel21))).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(this.jLabel22).add(this.txtBairro, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE).add(this.txtCEP, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(this.jLabel23)).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(this.jLabel25).add(this.txtCidade, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE).add(this.txtUF, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE).add(this.jLabel26)).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(this.jLabel27).add(this.txtCodBanco, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(this.txtAgencia, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(this.jLabel29).add(this.jLabel28).add(this.txtConta, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(this.txtSalario, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(this.jLabel30).add(this.jLabel34)).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(this.txtPis, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(this.jLabel40).add(this.txtCompetencia, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(this.jLabel35).add(this.txtAtividade, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(this.jLabel36).add(this.jLabel37).add(this.txtEmail, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE).add(this.txtUrl, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(this.jLabel38).add(this.txtInscMunicipal, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE).add(this.jLabel39).add(this.txtInscEstadual, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(this.jLabel31).add(this.txtICMS, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)).addContainerGap(39, 32767)));

    this.jScrollPane1.setViewportView(this.pnlCorpo);

    add(this.jScrollPane1, "Center");

    this.pnlBaixo.setBackground(new Color(255, 255, 255));

    this.jSeparator5.setForeground(new Color(0, 102, 204));

    this.btnSalvar.setBackground(new Color(204, 204, 204));
    this.btnSalvar.setFont(new Font("Dialog", 0, 12));
    this.btnSalvar.setMnemonic('F');
    this.btnSalvar.setText("Salvar & Fechar");
    // Saves and closes; see btnSalvarActionPerformed.
    this.btnSalvar.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        btnSalvarActionPerformed(evt);
      }
    });

    this.btnCancelar.setBackground(new Color(204, 204, 204));
    this.btnCancelar.setFont(new Font("Dialog", 0, 12));
    this.btnCancelar.setMnemonic('C');
    this.btnCancelar.setLabel("Cancelar");
    this.btnCancelar.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        btnCancelarActionPerformed(evt);
      }
    });

    this.btnIncluir.setBackground(new Color(204, 204, 204));
    this.btnIncluir.setFont(new Font("Dialog", 0, 12));
    this.btnIncluir.setMnemonic('O');
    this.btnIncluir.setText("Salvar & Novo");
    // Saves and then clears the form for another record; the new-record constructor disables this
    // button.
    this.btnIncluir.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        btnIncluirActionPerformed(evt);
      }
    });

    this.labAjuda1.setBackground(new Color(255, 255, 255));
    // The icon is loaded from the classpath resource /img/ajuda_16.png.
    this.labAjuda1.setIcon(new ImageIcon(getClass().getResource("/img/ajuda_16.png")));
    this.labAjuda1.setText("Ajuda");
    this.labAjuda1.setFont(new Font("Dialog", 0, 11));
    this.labAjuda1.setName("");
    this.labAjuda1.setOpaque(false);
    this.labAjuda1.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent evt) {
        labAjuda1MouseClicked(evt);
      }
    });

    GroupLayout pnlBaixoLayout = new GroupLayout(this.pnlBaixo);
    this.pnlBaixo.setLayout(pnlBaixoLayout);
    pnlBaixoLayout.setHorizontalGroup(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING).add(jSeparator5, GroupLayout.DEFAULT_SIZE, 673, 32767).add(pnlBaixoLayout.createSequentialGroup().addContainerGap().add(this.btnIncluir).addPreferredGap(0).add(this.btnSalvar).addPreferredGap(0).add(this.btnCancelar, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE).addContainerGap(319, 32767)).add(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, pnlBaixoLayout.createSequentialGroup().addContainerGap(610, 32767).add(this.labAjuda1, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE).addContainerGap())));

    pnlBaixoLayout.setVerticalGroup(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlBaixoLayout.createSequentialGroup().add(jSeparator5, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE).addPreferredGap(0).add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE).add(this.btnSalvar).add(this.btnCancelar).add(this.btnIncluir)).addContainerGap(-1, 32767)).add(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlBaixoLayout.createSequentialGroup().add(14, 14, 14).add(this.labAjuda1, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE).addContainerGap(15, 32767))));

    add(this.pnlBaixo, "South");
  }

  /**
   * Sends focus on to the CPF/CNPJ field.
   */
  private void formFocusGained(FocusEvent evt) {
    this.txtCPFCNPJ.requestFocus();
  }

  /**
   * Re-applies the mask on each type change; selecionarMascara ignores calls during setup.
   */
  private void txtTipoActionPerformed(ActionEvent evt) {
    selecionarMascara();
  }

  private void txtCodBancoKeyReleased(KeyEvent evt) {
  }

  private void txtCodBancoActionPerformed(ActionEvent evt) {
  }

  /**
   * Clears the form only when aplicar reports success; on failure the typed values stay for
   * correction.
   */
  private void btnIncluirActionPerformed(ActionEvent evt) {
    if (aplicar()) novoRegistro();
  }

  /**
   * Closes without saving, still notifying the close listener.
   */
  private void btnCancelarActionPerformed(ActionEvent evt) {
    fechar();
  }

  /**
   * Closes only when aplicar reports success, so a failed save keeps the form open.
   */
  private void btnSalvarActionPerformed(ActionEvent evt) {
    if (aplicar()) fechar();
  }

  /**
   * Opens the client-registration help page through Util.abrirURL.
   */
  private void labAjuda1MouseClicked(MouseEvent evt) {
    Util.abrirURL("http://ajuda.example/helpwiki/index.php/Comum/Cadastro de Clientes");
  }
}
