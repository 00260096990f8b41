/*
 * Builds a two-tab Swing form, on top of ModeloCadastro, that inserts or edits one row of
 * CONTABIL_OBRA keyed by ID_OBRA, ID_EXERCICIO and ID_ORGAO. The insert constructors fill the
 * fixed code lists and propose the next number from novaObra. The edit constructor keeps the key
 * array, lets the inherited inserirValoresCampos load the fields, re-pads the number, and reads
 * the three S/N flags in aoExibirAlterar. Both save buttons go through the inherited aplicar,
 * while salvar and unico implement the field checks and the uniqueness check. Choosing any type
 * but the first hides the date and category fields, disables the second tab and relaxes the date
 * checks in salvar. Two caller hooks exist: one gets the number text through antesInserir, the
 * other runs on fechar.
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
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * The superclass gets the table name and the key column order ID_OBRA, ID_EXERCICIO, ID_ORGAO, and
 * that order fixes the indexes this class reads from chave_primaria_valor. The queries here go
 * through the acesso field, which every constructor also assigns.
 */
public class ObraCad extends ModeloCadastro{

    /**
     * Data access handle, the same object handed to the superclass; nItens, newQuery and getSgbd
     * are called on it.
     */
    private Acesso acesso;
    /**
     * Hook with a no-argument acao that fechar runs both on Cancel and after a successful Save &
     * Close; while it is null, closing does nothing in this class.
     */
    private componente.Callback callback;
    /**
     * Set only by the constructor that takes a Callback, and null otherwise; antesInserir hands it
     * the number text.
     */
    private Callback callbackNovoRegistro;

    /**
     * Órgão id, quoted with Util.quotarStr in unico and novaObra and written as ID_ORGAO by
     * camposExtrasInserir.
     */
    private String id_orgao;
    /**
     * Exercise id, placed unquoted in the SQL, written as ID_EXERCICIO on insert, and appended by
     * novaObra as the right-hand part of every proposed number.
     */
    private int id_exercicio;

    /**
     * Key values of the edited row in the superclass order: [0] ID_OBRA, [1] ID_EXERCICIO, [2]
     * ID_ORGAO. Only the edit constructor sets it, so it stays null in insert mode; unico's edit
     * branch and aoExibirAlterar index into it.
     */
    private String[] chave_primaria_valor;

    /**
     * Returns true when the typed number may be stored. When isInsercao reports an insert, it
     * always counts matching rows. In edit mode it counts only if the typed number differs, as an
     * integer, from the stored key, so keeping the same number passes without a query. Example: a
     * stored key of 00051234 and a typed value that unmasks to 00051234 both give 51234, so the
     * count is skipped and the result is true.
     */
    public boolean unico(){

        boolean out = false;
        //Verificando se o número da obra é único
        String val = Util.desmascarar(txtCodigo.getMask(), txtCodigo.getText());

        boolean verificar = false;

        if(isInsercao()) verificar = true;

        else{
            //Verifica se o valor digitado eh diferente do atual
            if(Util.extrairInteiro(chave_primaria_valor[0]) != Util.extrairInteiro(val))
                verificar = true;
        }

        //Se o valor digitado for diferente do atual na edição,
        //ou for insercao
        if(verificar)
        {
            // The count is scoped to the same órgão and exercise. Zero rows means the number is
            // free, and a single existing row is enough to make the result false.
            int c = acesso.nItens("CONTABIL_OBRA", "ID_OBRA = " + Util.quotarStr(val) + " and ID_ORGAO = " + Util.quotarStr(id_orgao) + " and ID_EXERCICIO = " + id_exercicio);
            out = (c == 0);
        }
        else
            out = true;

        return out;
    }

    /**
     * Caller hook that receives the number as text. Implementations define acao, and antesInserir
     * calls it with the text shown in txtCodigo.
     */
    public static abstract class Callback{
        public abstract void acao(String codigo);
    }

    /**
     * Checks the required fields in a fixed order and stops at the first failure, so each attempt
     * shows one warning and returns false. The number must unmask and trim to exactly 8
     * characters, which is a full ####/#### mask. Two of the warnings use JOptionPane with this
     * form as parent and the others use Util.mensagemAlerta; reordering the branches changes which
     * message the user sees first.
     */
    public boolean salvar() {
        boolean out = true;

        //VERIFICA SE FOI INFORMADO O NUMERO NA OBRA
        if(Util.desmascarar(txtCodigo.getMask(), txtCodigo.getText()).trim().length() != 8)
        {
            Util.mensagemAlerta("O número da obra deve ter 8 dígitos!");
            out = false;
        }
        //VERIFICA SE FOI INFORMADO A SUCINTA
        else if(txtSucinta.getText().length() == 0)
        {
            JOptionPane.showMessageDialog(this, "É necessário digitar uma sucinta!", "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
        }
        //VERIFICANDO SE FOI SELECIONADO O TIPO DA OBRA
        else if(txtTipoObra.getSelectedIndex() == -1)
        {
            JOptionPane.showMessageDialog(this, "É necessário selecionar um tipo de obra!", "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
        }
        //VERIFICA SE FOI INFORMADO O VALOR NA OBRA
        else if(txtValor.getText().equals(""))
        {
            Util.mensagemAlerta("É necessário digitar um valor para a obra!");
            out = false;
        }
        //VERIFICANDO SE FOI SELECIONADO A SITUACAO DA OBRA
        else if(txtSituacao.getSelectedIndex() == -1)
        {
            Util.mensagemAlerta("É necessário selecionar uma situação para a obra!");
            out = false;
        }
        //VERIFICANDO SE FOI INFORMADO A DATA DE INICIO DA OBRA
        else if(!Util.isDate(txtInicio.getText(), acesso.getSgbd()) && txtInicio.isVisible())
        {
            Util.mensagemAlerta("É necessário digitar uma data de início para a obra!");
            out = false;
        }
        //VERIFICANDO SE FOI INFORMADO A DATA DE PREVISAO DA OBRA
        else if(!Util.isDate(txtPrevisao.getText(), acesso.getSgbd()) && txtInicio.isVisible())
        {
            Util.mensagemAlerta("É necessário digitar uma data de previsão para a obra!");
            out = false;
        }
        //VERIFICANDO SE FOI SELECIONADO A CATEGORIA DA OBRA
        else if(txtCategoria.getSelectedIndex() == -1)
        {
            Util.mensagemAlerta("É necessário selecionar uma categoria para a obra!");
            out = false;
        }
        else if(txtTipo.getSelectedIndex() == -1){
            
            Util.mensagemAlerta("É necessário selecionar o tipo obra/investimento!");
            out = false;
        }

        return out;
    }

    /**
     * Supplies three column values that have no input component on the form: the órgão and
     * exercise given to the constructor, and Util.hoje as DT_CADASTRO. The array is sized to
     * exactly the three entries filled below.
     */
    protected CampoValor[] camposExtrasInserir(){

        CampoValor[] out = null;

        out = new CampoValor[3];

        out[0] = new CampoValor();
        out[0].setCampoValor("ID_ORGAO", id_orgao);

        out[1] = new CampoValor();
        // Concatenating the int with an empty string gives its decimal text, for example 7 becomes
        // "7".
        out[1].setCampoValor("ID_EXERCICIO", id_exercicio + "");

        out[2] = new CampoValor();
        out[2].setCampoValor("DT_CADASTRO", Util.hoje());

        return out;
    }

    /**
     * Maps the three checkboxes to S or N for TIPO_PATRIMONIO, PPA and LDO. aoExibirAlterar checks
     * a box only for an exact S, so the letters written here and read there must stay the same.
     */
    protected CampoValor[] camposExtrasSalvar(){

        CampoValor[] out = null;

        out = new CampoValor[3];

        out[0] = new CampoValor();
        out[0].setCampoValor("TIPO_PATRIMONIO", ckObraIncorporavel.isSelected() ? "S" : "N");

        out[1] = new CampoValor();
        out[1].setCampoValor("PPA", ckPPA.isSelected() ? "S" : "N");

        out[2] = new CampoValor();
        out[2].setCampoValor("LDO", ckLDO.isSelected() ? "S" : "N");

        return out;
    }

    /**
     * Fills all six code lists. Both constructors call it after initComponents has created the
     * combos and before the txtTipo index test, which needs items in the combo.
     */
    private void preencherCombo(){

        preencherTipoObra();
        preencherSituacao();
        preencherCategoria();
        preencherTipo();
        preencherFonte();
        preencherFuncao();
    }

    /**
     * Resets the form after Save & New. It clears both tab panels, unchecks PPA and LDO, drops the
     * key with setChaveValor(null), proposes the next number and focuses it. The number is queried
     * after the save has succeeded, so the row just stored is already counted in the maximum.
     */
    public void novoRegistro() {
        Util.limparCampos(pnlCorpo);
        Util.limparCampos(pnlCorpo1);
        ckPPA.setSelected(false);
        ckLDO.setSelected(false);
        super.setChaveValor(null);
        txtCodigo.setText(novaObra());
        txtCodigo.requestFocus();
    }

    /**
     * Proposes the next number for the current órgão and exercise. It reads the largest ID_OBRA,
     * drops its last four characters, adds one to what remains, formats the result with the
     * pattern 0000 and appends id_exercicio. Example: a maximum of 00051234 keeps 0005, gives 6,
     * and then 6 formatted with 0000 followed by id_exercicio. When the query yields no row, the
     * method returns an empty string.
     */
    public String novaObra(){

        String nova_obra = "";

        // coalesce turns a missing maximum into '0', so the first number in an exercise is built
        // from that text and not from null.
        String sql = "select coalesce(max(ID_OBRA), '0') \n";
        sql += "from CONTABIL_OBRA \n";
        sql += "where ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n";
        sql += "and ID_EXERCICIO = " + id_exercicio;

        EddyDataSource.Query qry = this.acesso.newQuery(sql);

        if(qry.next()){

            String num_obra = qry.getString(1);

            // Short values get leading zeros so the substring below has characters to keep. The
            // loop bound uses the current, growing length, so a zero is added only while twice the
            // count stays within 9 minus the starting length. For example, '0' gains five zeros
            // and becomes 000000.
            if((num_obra.length() < 8)){

                int i = 0;

                while(i<=(9 - num_obra.length())){

                    num_obra = "0" + num_obra;

                    i++;
                }
            }

            // The last four characters are the slot where this method places id_exercicio. For
            // 000000 the kept part is 00, so the first number is 1; for an 8-character maximum the
            // kept part is the first four characters.
            int numero = Integer.parseInt(num_obra.substring(0, num_obra.length() - 4)) + 1;

            // The sequence fills the left half of txtCodigo's ####/#### mask, and id_exercicio
            // fills the right half when it has four digits.
            nova_obra = Util.formatar("0000", numero) + id_exercicio;
        }

        return nova_obra;
    }

    @Override
    public void fechar() {
        if(callback != null) callback.acao();
    }

    /**
     * Passes the number as displayed, mask characters included, to callbackNovoRegistro; without
     * that callback it does nothing.
     */
    protected void antesInserir() {
        if(callbackNovoRegistro != null)
            callbackNovoRegistro.acao(txtCodigo.getText());
    }

    /**
     * Loads the three flag columns of the edited row into the checkboxes. Each box is checked only
     * for an exact S, and N, null or any other value unchecks it. The key values go into the SQL
     * as [0] ID_OBRA, [2] ID_ORGAO and [1] ID_EXERCICIO, the order fixed by the superclass call.
     * If no row matches, the boxes keep their current state.
     */
    private void aoExibirAlterar(){

        String sql = "select TIPO_PATRIMONIO, PPA, LDO \n";
        sql += "from CONTABIL_OBRA \n";
        sql += "where ID_OBRA = " + chave_primaria_valor[0] + "\n";
        sql += "and ID_ORGAO = " + chave_primaria_valor[2] + "\n";
        sql += "and ID_EXERCICIO = " + chave_primaria_valor[1];

        EddyDataSource.Query qry = this.acesso.newQuery(sql);

        if(qry.next()){

            ckObraIncorporavel.setSelected("S".equals(qry.getString(1)));
            ckPPA.setSelected("S".equals(qry.getString(2)));
            ckLDO.setSelected("S".equals(qry.getString(3)));
        }
    }

    private void aoExibirInserir(){


    }

    /**
     * Insert-mode form with a number hook. It delegates all setup to the three-argument
     * constructor and then stores the callback, which works because that constructor never calls
     * antesInserir.
     */
    public ObraCad(Acesso acesso, Callback callbackNovoRegistro, String id_orgao, int id_exercicio){

        this(acesso, id_orgao, id_exercicio);

        this.callbackNovoRegistro = callbackNovoRegistro;
    }

    /** Creates new form ObraCad */
    public ObraCad(Acesso acesso, String id_orgao, int id_exercicio) {

        // Null stands where the edit constructor passes its key array, and chave_primaria_valor is
        // left null.
        super(acesso, "CONTABIL_OBRA", new String[]{"ID_OBRA", "ID_EXERCICIO", "ID_ORGAO"}, null);
        // initComponents must come first, because setRoot, preencherCombo and the number field all
        // use the components it creates.
        initComponents();
        setRoot(tabPrincipal);
        this.acesso = acesso;

        // The órgão and exercise must be set before novaObra runs, because its query and its
        // suffix use them.
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
        
        preencherCombo();
        aoExibirInserir();
        
        txtCodigo.setText(novaObra());

        // With the first type selected, the second tab is enabled. Only the tab state is set here;
        // the visibility of the date and category fields is handled in txtTipoActionPerformed.
        if(txtTipo.getSelectedIndex()!= 0){
            
            tabPrincipal.setEnabledAt(1, false);

        }else{
            
            tabPrincipal.setEnabledAt(1, true);
        }
    }

    /**
     * Edit-mode form for the row whose key values are in chaves, ordered ID_OBRA, ID_EXERCICIO,
     * ID_ORGAO like the column array passed beside them.
     */
    public ObraCad(Acesso acesso, String[] chaves, String id_orgao, int id_exercicio){

        super(acesso, "CONTABIL_OBRA", new String[]{"ID_OBRA", "ID_EXERCICIO", "ID_ORGAO"}, chaves);

        initComponents();
        setRoot(tabPrincipal);
        this.acesso = acesso;

        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;

        // Stored before aoExibirAlterar runs, and kept for unico, since both index into it.
        chave_primaria_valor = chaves;

        preencherCombo();
        // inserirValoresCampos is inherited. The number it leaves in txtCodigo is read back and
        // zero-padded below.
        inserirValoresCampos();

        // The displayed number is unmasked, turned into an integer and formatted with the
        // eight-zero pattern so it fills the whole mask; for example, a value of 51234 becomes
        // 00051234.
        int id_obra = Util.extrairInteiro(Util.desmascarar(txtCodigo.getMask(), txtCodigo.getText().trim()));
        String codigo = Util.formatarDecimal("00000000", id_obra);
        txtCodigo.setText(codigo);

        // Same tab rule as in insert mode, applied now to the type loaded from the row.
        if(txtTipo.getSelectedIndex()!= 0){
            
            tabPrincipal.setEnabledAt(1, false);

        }else{
            
            tabPrincipal.setEnabledAt(1, true);
        }
        
        // Runs last, so the flags read from the table replace whatever state the checkboxes had
        // after the field load.
        aoExibirAlterar();

    }

    /**
     * Each item pairs a display text with a code. The codes run 1 to 22 and then 24, so the last
     * item's code is not its position plus one, and only the code identifies a type.
     */
    private void preencherTipoObra(){

        txtTipoObra.addItem(new CampoValor("Abastecimento de água", "1"));
        txtTipoObra.addItem(new CampoValor("Açude/Barragem", "2"));
        txtTipoObra.addItem(new CampoValor("Bueiro", "3"));
        txtTipoObra.addItem(new CampoValor("Pronto socorro", "4"));
        txtTipoObra.addItem(new CampoValor("Creche", "5"));
        txtTipoObra.addItem(new CampoValor("Eletrificação", "6"));
        txtTipoObra.addItem(new CampoValor("Escola", "7"));
        txtTipoObra.addItem(new CampoValor("Estrada de terra", "8"));
        txtTipoObra.addItem(new CampoValor("Galeria pluvial", "9"));
        txtTipoObra.addItem(new CampoValor("Ginásio poliesportivo/Quadra de esporte", "10"));
        txtTipoObra.addItem(new CampoValor("Hospital", "11"));
        txtTipoObra.addItem(new CampoValor("Mercado público/abatedouro", "12"));
        txtTipoObra.addItem(new CampoValor("Passagem molhada", "13"));
        txtTipoObra.addItem(new CampoValor("Pavimentação em asfalto", "14"));
        txtTipoObra.addItem(new CampoValor("Pavimentação em paralelepípido", "15"));
        txtTipoObra.addItem(new CampoValor("Poço amazonas", "16"));
        txtTipoObra.addItem(new CampoValor("Poço artesiano", "17"));
        txtTipoObra.addItem(new CampoValor("Ponte", "18"));
        txtTipoObra.addItem(new CampoValor("Posto de saúde", "19"));
        txtTipoObra.addItem(new CampoValor("Praça", "20"));
        txtTipoObra.addItem(new CampoValor("Presídio", "21"));
        txtTipoObra.addItem(new CampoValor("Saneamento básico", "22"));
        txtTipoObra.addItem(new CampoValor("Outras", "24"));
    }

    /**
     * Four categories with codes 1 to 4 in list order; salvar requires one of them to be selected.
     */
    private void preencherCategoria(){

        txtCategoria.addItem(new CampoValor("Ampliação", "1"));
        txtCategoria.addItem(new CampoValor("Construção", "2"));
        txtCategoria.addItem(new CampoValor("Recuperação", "3"));
        txtCategoria.addItem(new CampoValor("Reforma", "4"));
    }

    /**
     * Eight situations with codes 1 to 8 in list order. A default combo model selects the first
     * item added, so a freshly filled combo shows Em andamento.
     */
    private void preencherSituacao(){

        txtSituacao.addItem(new CampoValor("Em andamento", "1"));
        txtSituacao.addItem(new CampoValor("Paralisada", "2"));
        txtSituacao.addItem(new CampoValor("Em ritmo lento", "3"));
        txtSituacao.addItem(new CampoValor("Concluída", "4"));
        txtSituacao.addItem(new CampoValor("Contratada sem Ordem de Início de Serviços", "5"));
        txtSituacao.addItem(new CampoValor("Embargada", "6"));
        txtSituacao.addItem(new CampoValor("Parada/Falta de Recursos", "7"));
        txtSituacao.addItem(new CampoValor("Outros", "8"));
    }
    
    /**
     * Order matters here: both constructors and txtTipoActionPerformed treat index 0, Obra with
     * code 1, as the type that shows the dates and category and enables the second tab. Any other
     * position hides them.
     */
    private void preencherTipo(){
        
        txtTipo.addItem(new CampoValor("Obra", "1"));
        txtTipo.addItem(new CampoValor("Equipamento", "2"));
        txtTipo.addItem(new CampoValor("Investimemnto", "3"));
    }
    
    /**
     * Six funding sources with codes 1 to 6 in list order, stored through the combo named
     * TIPO_FONTE; salvar does not check this combo.
     */
    private void preencherFonte(){
        
        txtFonte.addItem(new CampoValor("Próprios", "1"));
        txtFonte.addItem(new CampoValor("Estaduais", "2"));
        txtFonte.addItem(new CampoValor("Federais", "3"));
        txtFonte.addItem(new CampoValor("Próprios / Estaduais", "4"));
        txtFonte.addItem(new CampoValor("Próprios / Federais", "5"));
        txtFonte.addItem(new CampoValor("Outros", "6"));
    }
    
    
    /**
     * Eleven government functions with codes 1 to 11 in list order, shown on the second tab;
     * salvar does not check this combo.
     */
    private void preencherFuncao(){
        
        txtFuncao.addItem(new CampoValor("Legislativa", "1"));
        txtFuncao.addItem(new CampoValor("Administrativa", "2"));
        txtFuncao.addItem(new CampoValor("Assistência Social", "3"));
        txtFuncao.addItem(new CampoValor("Saúde", "4"));
        txtFuncao.addItem(new CampoValor("Educação Cultura", "5"));
        txtFuncao.addItem(new CampoValor("Urb./Habitação", "6"));
        txtFuncao.addItem(new CampoValor("Saneamento", "7"));
        txtFuncao.addItem(new CampoValor("Agricultura", "8"));
        txtFuncao.addItem(new CampoValor("Ind. e Comércio", "9"));
        txtFuncao.addItem(new CampoValor("Transporte", "10"));
        txtFuncao.addItem(new CampoValor("Desporte e Lazer", "11"));
    }

    public componente.Callback getCallback() {
        return callback;
    }

    /**
     * Replaces the hook that fechar runs; passing null makes closing do nothing in this class.
     */
    public void setCallback(componente.Callback callback) {
        this.callback = callback;
    }

    /**
     * Moves focus on when the key char is Enter, so Enter advances like Tab in the fields that
     * call this. VK_ENTER equals the newline char, which getKeyChar yields for Enter. The focus
     * owner is found through the window at the top of this form's component tree.
     */
    private void proximoFoco(char tecla){
        if(tecla == KeyEvent.VK_ENTER){

            Component c = ((Window)getTopLevelAncestor()).getFocusOwner();
            c.transferFocus();
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // Every component is created before any is configured, because the listeners and the
        // GroupLayout groups below refer to them.
        pnlBaixo = new JPanel();
        jSeparator8 = new JSeparator();
        btnSalvar = new JButton();
        btnCancelar = new JButton();
        btnIncluir = new JButton();
        labAjuda = new EddyLinkLabel();
        tabPrincipal = new JTabbedPane();
        jPanel1 = new JPanel();
        pnlCentro = new JPanel();
        pnlCorpo = new JPanel();
        jLabel19 = new JLabel();
        jLabel20 = new JLabel();
        txtSucinta = new JTextField();
        jLabel21 = new JLabel();
        txtLocalizacao = new JTextField();
        jLabel28 = new JLabel();
        txtTipoObra = new JComboBox<>();
        labInicio = new JLabel();
        txtInicio = new EddyFormattedTextField();
        txtPrevisao = new EddyFormattedTextField();
        labPrevisao = new JLabel();
        txtConclusao = new EddyFormattedTextField();
        labConclusao = new JLabel();
        txtValor = new EddyNumericField();
        jLabel29 = new JLabel();
        jLabel30 = new JLabel();
        txtSituacao = new JComboBox<>();
        labCategoria = new JLabel();
        txtCategoria = new JComboBox<>();
        ckObraIncorporavel = new JCheckBox();
        txtTipo = new JComboBox<>();
        jLabel31 = new JLabel();
        txtCodigo = new EddyFormattedTextField();
        txtFonte = new JComboBox<>();
        jLabel32 = new JLabel();
        jLabel33 = new JLabel();
        jLabel34 = new JLabel();
        jScrollPane2 = new JScrollPane();
        jTextArea2 = new JTextArea();
        txtResponsavel = new JTextField();
        jPanel2 = new JPanel();
        pnlCentro1 = new JPanel();
        pnlCorpo1 = new JPanel();
        jLabel22 = new JLabel();
        jLabel23 = new JLabel();
        jLabel24 = new JLabel();
        txtMetaFisica = new JTextField();
        labInicio1 = new JLabel();
        txtReajuste = new EddyFormattedTextField();
        txtNivelExecucao = new EddyFormattedTextField();
        labPrevisao1 = new JLabel();
        txtValorInicial = new EddyNumericField();
        jLabel36 = new JLabel();
        txtFuncao = new JComboBox<>();
        jLabel38 = new JLabel();
        txtOrgao = new EddyFormattedTextField();
        jLabel40 = new JLabel();
        txtEmpresa = new JTextField();
        ckPPA = new JCheckBox();
        ckLDO = new JCheckBox();
        txtValorContratado = new EddyNumericField();
        jLabel42 = new JLabel();
        txtValorAditivo = new EddyNumericField();
        jLabel43 = new JLabel();
        txtValorPago = new EddyNumericField();
        jLabel44 = new JLabel();
        txtDataRecebimento = new EddyFormattedTextField();
        labInicio2 = new JLabel();

        // Whenever the form panel itself gains focus, it hands focus to txtSucinta.
        addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                formFocusGained(evt);
            }
        });
        // BorderLayout places the button footer at SOUTH and the tabs at CENTER, both added
        // further down.
        setLayout(new BorderLayout());

        pnlBaixo.setBackground(new Color(255, 255, 255));

        jSeparator8.setForeground(new Color(0, 0, 153));

        btnSalvar.setBackground(new Color(204, 204, 204));
        btnSalvar.setFont(new Font("Dialog", 0, 12)); // NOI18N
        // Mnemonics: F for Save & Close, C for Cancel and O for Save & New.
        btnSalvar.setMnemonic(KeyEvent.VK_F);
        btnSalvar.setText("Salvar & Fechar");
        btnSalvar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSalvarActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new Color(204, 204, 204));
        btnCancelar.setFont(new Font("Dialog", 0, 12)); // NOI18N
        btnCancelar.setMnemonic(KeyEvent.VK_C);
        btnCancelar.setLabel("Cancelar");
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnIncluir.setBackground(new Color(204, 204, 204));
        btnIncluir.setFont(new Font("Dialog", 0, 12)); // NOI18N
        btnIncluir.setMnemonic(KeyEvent.VK_O);
        btnIncluir.setText("Salvar & Novo");
        btnIncluir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnIncluirActionPerformed(evt);
            }
        });

        labAjuda.setBackground(new Color(255, 255, 255));
        labAjuda.setIcon(new ImageIcon(getClass().getResource("/img/ajuda_16.png"))); // NOI18N
        labAjuda.setText("Ajuda");
        labAjuda.setFont(new Font("Dialog", 0, 11)); // NOI18N
        labAjuda.setName(""); // NOI18N
        labAjuda.setOpaque(false);
        labAjuda.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                labAjudaMouseClicked(evt);
            }
        });

        // Footer: the separator spans the full width, and the buttons sit at the left in the order
        // Save & New, Save & Close, then Cancel at a fixed 95 pixels. A stretchable gap pushes the
        // help link to the right edge.
        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator8)
            .add(pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(btnIncluir)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnSalvar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(labAjuda, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        // Vertically, the separator is fixed at 2 pixels and the buttons and the link share one
        // baseline row beneath it.
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .add(jSeparator8, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnSalvar)
                    .add(btnCancelar)
                    .add(btnIncluir)
                    .add(labAjuda, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        add(pnlBaixo, BorderLayout.SOUTH);

        tabPrincipal.setPreferredSize(new Dimension(145, 150));

        jPanel1.setLayout(new BorderLayout());

        pnlCentro.setBackground(new Color(255, 255, 255));
        pnlCentro.setLayout(new BorderLayout());

        pnlCorpo.setBackground(new Color(250, 250, 250));
        pnlCorpo.setOpaque(false);

        jLabel19.setFont(new Font("Dialog", 0, 11)); // NOI18N
        jLabel19.setText("Número:");

        jLabel20.setFont(new Font("Dialog", 0, 11)); // NOI18N
        jLabel20.setText("Sucinta:");

        txtSucinta.setFont(new Font("Dialog", 0, 11)); // NOI18N
        // Input components are named after table columns, as txtCodigo carries ID_OBRA, one of the
        // key columns passed to the superclass; DESC_SUCINTA is the text salvar requires to be
        // non-empty.
        txtSucinta.setName("DESC_SUCINTA"); // NOI18N
        txtSucinta.setPreferredSize(new Dimension(69, 21));
        txtSucinta.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtSucintaKeyPressed(evt);
            }
        });

        jLabel21.setFont(new Font("Dialog", 0, 11)); // NOI18N
        jLabel21.setText("Localização:");

        txtLocalizacao.setFont(new Font("Dialog", 0, 11)); // NOI18N
        txtLocalizacao.setName("DESC_LOCALIZACAO"); // NOI18N
        txtLocalizacao.setPreferredSize(new Dimension(69, 21));
        txtLocalizacao.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtLocalizacaoKeyPressed(evt);
            }
        });

        jLabel28.setFont(new Font("Dialog", 0, 11)); // NOI18N
        jLabel28.setText("Tipo de obra:");

        txtTipoObra.setFont(new Font("Dialog", 0, 11)); // NOI18N
        txtTipoObra.setName("TIPO_OBRA"); // NOI18N
        txtTipoObra.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtTipoObraKeyPressed(evt);
            }
        });

        labInicio.setFont(new Font("Dialog", 0, 11)); // NOI18N
        labInicio.setText("Início:");

        txtInicio.setFont(new Font("Dialog", 0, 11)); // NOI18N
        // Date fields use the ##/##/#### mask. salvar validates txtInicio and txtPrevisao with
        // Util.isDate, and only while txtInicio is visible.
        txtInicio.setMask("##/##/####");
        txtInicio.setName("DT_INICIO"); // NOI18N
        txtInicio.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtInicioKeyPressed(evt);
            }
        });

        txtPrevisao.setFont(new Font("Dialog", 0, 11)); // NOI18N
        txtPrevisao.setMask("##/##/####");
        txtPrevisao.setName("DT_PREVISTO"); // NOI18N
        txtPrevisao.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtPrevisaoKeyPressed(evt);
            }
        });

        labPrevisao.setFont(new Font("Dialog", 0, 11)); // NOI18N
        labPrevisao.setText("Previsão:");

        // txtConclusao has no key listener, so Enter does not move focus from it, and salvar does
        // not check it.
        txtConclusao.setFont(new Font("Dialog", 0, 11)); // NOI18N
        txtConclusao.setMask("##/##/####");
        txtConclusao.setName("DT_CONCLUSAO"); // NOI18N

        labConclusao.setFont(new Font("Dialog", 0, 11)); // NOI18N
        labConclusao.setText("Conclusão:");

        txtValor.setFont(new Font("Dialog", 1, 11)); // NOI18N
        txtValor.setName("VALOR"); // NOI18N
        txtValor.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtValorKeyPressed(evt);
            }
        });

        jLabel29.setFont(new Font("Dialog", 1, 11)); // NOI18N
        jLabel29.setText("Valor:");

        jLabel30.setFont(new Font("Dialog", 0, 11)); // NOI18N
        jLabel30.setText("Situação:");

        txtSituacao.setFont(new Font("Dialog", 0, 11)); // NOI18N
        txtSituacao.setName("SITUACAO"); // NOI18N
        txtSituacao.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtSituacaoKeyPressed(evt);
            }
        });

        labCategoria.setFont(new Font("Dialog", 0, 11)); // NOI18N
        labCategoria.setText("Categoria:");

        txtCategoria.setFont(new Font("Dialog", 0, 11)); // NOI18N
        // The category combo carries the name TIPO, while the obra/investimento combo below
        // carries TIPO_INVESTE.
        txtCategoria.setName("TIPO"); // NOI18N
        txtCategoria.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtCategoriaKeyPressed(evt);
            }
        });

        ckObraIncorporavel.setBackground(new Color(250, 250, 250));
        ckObraIncorporavel.setFont(new Font("Dialog", 0, 11)); // NOI18N
        ckObraIncorporavel.setText("Obra incorporável");
        ckObraIncorporavel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        txtTipo.setFont(new Font("Dialog", 0, 11)); // NOI18N
        txtTipo.setName("TIPO_INVESTE"); // NOI18N
        // Each selection change on this combo runs txtTipoActionPerformed, which shows or hides
        // the category and date fields and switches the second tab.
        txtTipo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtTipoActionPerformed(evt);
            }
        });
        txtTipo.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtTipoKeyPressed(evt);
            }
        });

        jLabel31.setFont(new Font("Dialog", 0, 11)); // NOI18N
        jLabel31.setText("Tipo");

        txtCodigo.setFont(new Font("Dialog", 0, 11)); // NOI18N
        // The mask holds eight digits split four and four. novaObra fills it with a sequence and
        // the exercise, and salvar requires all eight.
        txtCodigo.setMask("####/####");
        txtCodigo.setName("ID_OBRA"); // NOI18N
        txtCodigo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtCodigoActionPerformed(evt);
            }
        });
        txtCodigo.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtCodigoKeyPressed(evt);
            }
        });

        // txtFonte, txtResponsavel, the observation area and the checkboxes get no key listener,
        // so Enter does not advance focus from them.
        txtFonte.setFont(new Font("Dialog", 0, 11)); // NOI18N
        txtFonte.setName("TIPO_FONTE"); // NOI18N

        jLabel32.setFont(new Font("Dialog", 0, 11)); // NOI18N
        jLabel32.setText("Fonte:");

        jLabel33.setFont(new Font("Dialog", 0, 11)); // NOI18N
        jLabel33.setText("Responsável:");

        jLabel34.setFont(new Font("Dialog", 0, 11)); // NOI18N
        jLabel34.setText("Observação:");

        jTextArea2.setColumns(20);
        jTextArea2.setFont(new Font("Monospaced", 0, 11)); // NOI18N
        jTextArea2.setRows(5);
        // The observation area is named OBSERVACAO and sits inside jScrollPane2, which the
        // first-tab layout lets grow vertically.
        jTextArea2.setName("OBSERVACAO"); // NOI18N
        jScrollPane2.setViewportView(jTextArea2);

        txtResponsavel.setFont(new Font("Dialog", 0, 11)); // NOI18N
        txtResponsavel.setName("RESPONSAVEL"); // NOI18N
        txtResponsavel.setPreferredSize(new Dimension(69, 21));

        // First tab, top to bottom: number, type and category on one row; sucinta; localização;
        // type of work; responsável; then the source beside the start, forecast and conclusion
        // dates; then value with the incorporável box and the situation combo under the dates. The
        // observation area takes the leftover height.
        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(GroupLayout.LEADING, jScrollPane2)
                    .add(GroupLayout.LEADING, txtResponsavel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, txtSucinta, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, txtLocalizacao, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, txtTipoObra, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel29)
                            .add(txtValor, GroupLayout.PREFERRED_SIZE, 142, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(ckObraIncorporavel))
                    .add(GroupLayout.LEADING, pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING)
                            .add(GroupLayout.LEADING, jLabel20)
                            .add(GroupLayout.LEADING, jLabel21)
                            .add(GroupLayout.LEADING, jLabel28)
                            .add(GroupLayout.LEADING, pnlCorpoLayout.createSequentialGroup()
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(jLabel19)
                                    .add(txtCodigo, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(txtTipo, GroupLayout.PREFERRED_SIZE, 142, GroupLayout.PREFERRED_SIZE)
                                    .add(jLabel31))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(labCategoria)
                                    .add(txtCategoria, GroupLayout.PREFERRED_SIZE, 142, GroupLayout.PREFERRED_SIZE)))
                            .add(GroupLayout.LEADING, jLabel33)
                            .add(GroupLayout.LEADING, pnlCorpoLayout.createSequentialGroup()
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(jLabel32)
                                    .add(txtFonte, GroupLayout.PREFERRED_SIZE, 142, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(pnlCorpoLayout.createSequentialGroup()
                                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                            .add(txtInicio, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
                                            .add(labInicio))
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                            .add(txtPrevisao, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
                                            .add(labPrevisao))
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                            .add(labConclusao)
                                            .add(txtConclusao, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)))
                                    .add(jLabel30)
                                    .add(txtSituacao, GroupLayout.PREFERRED_SIZE, 288, GroupLayout.PREFERRED_SIZE)))
                            .add(GroupLayout.LEADING, jLabel34))
                        .add(0, 580, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // Each single-line input is fixed at 21 pixels high. Only jScrollPane2 has a maximum of
        // Short.MAX_VALUE, so any extra height goes to the observation area.
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel19)
                    .add(jLabel31)
                    .add(labCategoria))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtCategoria, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(txtCodigo, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(txtTipo, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel20)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtSucinta, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel21)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtLocalizacao, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel28)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtTipoObra, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel33)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtResponsavel, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(labInicio)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtInicio, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(labPrevisao)
                            .add(labConclusao))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(txtPrevisao, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                            .add(txtConclusao, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(jLabel32)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtFonte, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel29)
                    .add(jLabel30))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtValor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(txtSituacao, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(ckObraIncorporavel))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel34)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jScrollPane2, GroupLayout.DEFAULT_SIZE, 23, Short.MAX_VALUE)
                .addContainerGap())
        );

        pnlCentro.add(pnlCorpo, BorderLayout.CENTER);

        jPanel1.add(pnlCentro, BorderLayout.CENTER);

        // This tab becomes index 0. The one added later becomes index 1, the index that
        // setEnabledAt toggles, so the addTab order must be kept.
        tabPrincipal.addTab("Dados da Obra", jPanel1);

        jPanel2.setLayout(new BorderLayout());

        pnlCentro1.setBackground(new Color(255, 255, 255));
        pnlCentro1.setLayout(new BorderLayout());

        pnlCorpo1.setBackground(new Color(250, 250, 250));
        // pnlCorpo1 is one of the two panels that novoRegistro clears with Util.limparCampos.
        pnlCorpo1.setOpaque(false);

        jLabel22.setFont(new Font("Dialog", 0, 11)); // NOI18N
        jLabel22.setText("Orgão Contratante:");

        jLabel23.setFont(new Font("Dialog", 0, 11)); // NOI18N
        jLabel23.setText("Previsões:");

        jLabel24.setFont(new Font("Dialog", 0, 11)); // NOI18N
        jLabel24.setText("Meta Física Anual:");

        txtMetaFisica.setFont(new Font("Dialog", 0, 11)); // NOI18N
        txtMetaFisica.setName("META_FISICA"); // NOI18N
        txtMetaFisica.setPreferredSize(new Dimension(69, 21));
        txtMetaFisica.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtMetaFisicaKeyPressed(evt);
            }
        });

        labInicio1.setFont(new Font("Dialog", 0, 11)); // NOI18N
        labInicio1.setText("Reajuste em %:");

        // txtReajuste and txtNivelExecucao are formatted fields with no mask set, unlike the date
        // fields.
        txtReajuste.setFont(new Font("Dialog", 0, 11)); // NOI18N
        txtReajuste.setName("REAJUSTE"); // NOI18N
        txtReajuste.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtReajusteKeyPressed(evt);
            }
        });

        txtNivelExecucao.setFont(new Font("Dialog", 0, 11)); // NOI18N
        txtNivelExecucao.setName("NIVEL_EXECUCAO"); // NOI18N
        txtNivelExecucao.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtNivelExecucaoKeyPressed(evt);
            }
        });

        labPrevisao1.setFont(new Font("Dialog", 0, 11)); // NOI18N
        labPrevisao1.setText("Nível de Execução Física:");

        txtValorInicial.setFont(new Font("Dialog", 1, 11)); // NOI18N
        txtValorInicial.setName("VALOR_INICIAL"); // NOI18N
        txtValorInicial.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtValorInicialKeyPressed(evt);
            }
        });

        jLabel36.setFont(new Font("Dialog", 0, 11)); // NOI18N
        jLabel36.setText("Valor Inicial Previsto:");

        txtFuncao.setFont(new Font("Dialog", 0, 11)); // NOI18N
        txtFuncao.setName("FUNCAO"); // NOI18N
        txtFuncao.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtFuncaoKeyPressed(evt);
            }
        });

        jLabel38.setFont(new Font("Dialog", 0, 11)); // NOI18N
        jLabel38.setText("Função do Governo:");

        txtOrgao.setFont(new Font("Dialog", 0, 11)); // NOI18N
        txtOrgao.setName("ORGAO"); // NOI18N
        txtOrgao.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtOrgaoKeyPressed(evt);
            }
        });

        jLabel40.setFont(new Font("Dialog", 0, 11)); // NOI18N
        jLabel40.setText("Nome da(s) Empresa(s) Contratada(s):");

        txtEmpresa.setFont(new Font("Dialog", 0, 11)); // NOI18N
        txtEmpresa.setName("EMPRESA"); // NOI18N
        txtEmpresa.setPreferredSize(new Dimension(69, 21));

        // ckPPA and ckLDO sit on the second tab. novoRegistro unchecks them, aoExibirAlterar loads
        // them and camposExtrasSalvar writes them as S or N.
        ckPPA.setBackground(new Color(250, 250, 250));
        ckPPA.setFont(new Font("Dialog", 0, 11)); // NOI18N
        ckPPA.setText("PPA");
        ckPPA.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        ckLDO.setBackground(new Color(250, 250, 250));
        ckLDO.setFont(new Font("Dialog", 0, 11)); // NOI18N
        ckLDO.setText("LDO");
        ckLDO.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        txtValorContratado.setFont(new Font("Dialog", 1, 11)); // NOI18N
        txtValorContratado.setName("VALOR_CONTRATADO"); // NOI18N
        txtValorContratado.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtValorContratadoKeyPressed(evt);
            }
        });

        jLabel42.setFont(new Font("Dialog", 0, 11)); // NOI18N
        jLabel42.setText("Valor Total Contratado:");

        txtValorAditivo.setFont(new Font("Dialog", 1, 11)); // NOI18N
        txtValorAditivo.setName("VALOR_ADITIVO"); // NOI18N
        txtValorAditivo.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtValorAditivoKeyPressed(evt);
            }
        });

        jLabel43.setFont(new Font("Dialog", 0, 11)); // NOI18N
        jLabel43.setText("Valor Total dos Termos Aditivos:");

        txtValorPago.setFont(new Font("Dialog", 1, 11)); // NOI18N
        txtValorPago.setName("VALOR_PAGO"); // NOI18N
        txtValorPago.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtValorPagoKeyPressed(evt);
            }
        });

        jLabel44.setFont(new Font("Dialog", 0, 11)); // NOI18N
        jLabel44.setText("Valor Total Pago:");

        txtDataRecebimento.setFont(new Font("Dialog", 0, 11)); // NOI18N
        // Uses the same date mask as the first-tab dates, but salvar does not validate it.
        txtDataRecebimento.setMask("##/##/####");
        txtDataRecebimento.setName("DATA_RECEBIMENTO"); // NOI18N
        txtDataRecebimento.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtDataRecebimentoKeyPressed(evt);
            }
        });

        labInicio2.setFont(new Font("Dialog", 0, 11)); // NOI18N
        labInicio2.setText("Data do Recebimento Definitivo:");

        // Second tab, top to bottom: contracting órgão with government function; the PPA and LDO
        // boxes; annual physical goal; contracted companies; a row of four money fields for
        // initial, contracted, addendum and paid amounts; then readjustment, physical execution
        // level and the final receipt date.
        GroupLayout pnlCorpo1Layout = new GroupLayout(pnlCorpo1);
        pnlCorpo1.setLayout(pnlCorpo1Layout);
        pnlCorpo1Layout.setHorizontalGroup(
            pnlCorpo1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpo1Layout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpo1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpo1Layout.createSequentialGroup()
                        .add(pnlCorpo1Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(txtValorInicial, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel36))
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(pnlCorpo1Layout.createParallelGroup(GroupLayout.LEADING, false)
                            .add(txtValorContratado, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(jLabel42, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(pnlCorpo1Layout.createParallelGroup(GroupLayout.LEADING, false)
                            .add(txtValorAditivo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(jLabel43, GroupLayout.DEFAULT_SIZE, 159, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(pnlCorpo1Layout.createParallelGroup(GroupLayout.LEADING, false)
                            .add(jLabel44, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(txtValorPago, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .add(0, 0, Short.MAX_VALUE))
                    .add(pnlCorpo1Layout.createSequentialGroup()
                        .add(pnlCorpo1Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(pnlCorpo1Layout.createParallelGroup(GroupLayout.TRAILING, false)
                                .add(GroupLayout.LEADING, labInicio1, GroupLayout.DEFAULT_SIZE, 116, Short.MAX_VALUE)
                                .add(GroupLayout.LEADING, txtReajuste, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .add(labPrevisao1, GroupLayout.PREFERRED_SIZE, 128, GroupLayout.PREFERRED_SIZE))
                        .add(508, 898, Short.MAX_VALUE))
                    .add(GroupLayout.TRAILING, pnlCorpo1Layout.createSequentialGroup()
                        .add(pnlCorpo1Layout.createParallelGroup(GroupLayout.TRAILING)
                            .add(GroupLayout.LEADING, txtNivelExecucao, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(GroupLayout.LEADING, txtEmpresa, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(GroupLayout.LEADING, txtMetaFisica, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(GroupLayout.LEADING, pnlCorpo1Layout.createSequentialGroup()
                                .add(pnlCorpo1Layout.createParallelGroup(GroupLayout.LEADING)
                                    .add(labInicio2, GroupLayout.PREFERRED_SIZE, 158, GroupLayout.PREFERRED_SIZE)
                                    .add(txtDataRecebimento, GroupLayout.PREFERRED_SIZE, 115, GroupLayout.PREFERRED_SIZE)
                                    .add(pnlCorpo1Layout.createSequentialGroup()
                                        .add(ckPPA, GroupLayout.PREFERRED_SIZE, 51, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(ckLDO, GroupLayout.PREFERRED_SIZE, 51, GroupLayout.PREFERRED_SIZE))
                                    .add(jLabel23)
                                    .add(pnlCorpo1Layout.createSequentialGroup()
                                        .add(pnlCorpo1Layout.createParallelGroup(GroupLayout.LEADING)
                                            .add(txtFuncao, GroupLayout.PREFERRED_SIZE, 228, GroupLayout.PREFERRED_SIZE)
                                            .add(jLabel38, GroupLayout.PREFERRED_SIZE, 116, GroupLayout.PREFERRED_SIZE))
                                        .addPreferredGap(LayoutStyle.UNRELATED)
                                        .add(pnlCorpo1Layout.createParallelGroup(GroupLayout.LEADING)
                                            .add(jLabel22)
                                            .add(txtOrgao, GroupLayout.PREFERRED_SIZE, 106, GroupLayout.PREFERRED_SIZE)))
                                    .add(jLabel24, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                                    .add(jLabel40, GroupLayout.PREFERRED_SIZE, 244, GroupLayout.PREFERRED_SIZE))
                                .add(0, 0, Short.MAX_VALUE)))
                        .addContainerGap())))
        );
        // The fixed 12- and 8-pixel gaps separate the checkbox row and the readjustment field from
        // their neighbours; the other gaps use the related spacing.
        pnlCorpo1Layout.setVerticalGroup(
            pnlCorpo1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpo1Layout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpo1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel22)
                    .add(jLabel38))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpo1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtOrgao, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(txtFuncao, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel23)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpo1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(ckPPA)
                    .add(ckLDO))
                .add(12, 12, 12)
                .add(jLabel24)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpo1Layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(pnlCorpo1Layout.createSequentialGroup()
                        .add(txtMetaFisica, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabel40)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtEmpresa, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCorpo1Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(pnlCorpo1Layout.createSequentialGroup()
                                .add(jLabel36)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtValorInicial, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .add(pnlCorpo1Layout.createParallelGroup(GroupLayout.LEADING)
                                .add(GroupLayout.TRAILING, pnlCorpo1Layout.createSequentialGroup()
                                    .add(jLabel44)
                                    .addPreferredGap(LayoutStyle.RELATED)
                                    .add(txtValorPago, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .add(pnlCorpo1Layout.createSequentialGroup()
                                    .add(jLabel43)
                                    .addPreferredGap(LayoutStyle.RELATED)
                                    .add(txtValorAditivo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))))
                    .add(pnlCorpo1Layout.createSequentialGroup()
                        .add(jLabel42)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtValorContratado, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(labInicio1)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtReajuste, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .add(8, 8, 8)
                .add(labPrevisao1)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtNivelExecucao, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(labInicio2)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtDataRecebimento, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        pnlCentro1.add(pnlCorpo1, BorderLayout.CENTER);

        jPanel2.add(pnlCentro1, BorderLayout.CENTER);

        // Added second, so this is the tab at index 1 that the type selection enables or disables.
        tabPrincipal.addTab("Dados Adicionais", jPanel2);

        // The tabs go in the CENTER, so they take all the space above the footer.
        add(tabPrincipal, BorderLayout.CENTER);
    }

    private void txtCodigoActionPerformed(ActionEvent evt) {
    }

    private void formFocusGained(FocusEvent evt) {
        txtSucinta.requestFocus();
    }

    /**
     * Save & Close. aplicar is inherited. On success the form runs fechar; on failure the stored
     * error, if there is one, is shown with Util.erro. A false result with no stored message shows
     * nothing more here.
     */
    private void btnSalvarActionPerformed(ActionEvent evt) {
        if(aplicar()){
            
            fechar();
            
        }else if(getUltimaMsgErro() != null)
            Util.erro("Falha ao salvar.", getUltimaMsgErro());
    }

    private void btnCancelarActionPerformed(ActionEvent evt) {
        fechar();
    }

    /**
     * Save & New uses the same save path, but success resets the form through novoRegistro instead
     * of closing it, so the user stays on the form with the next proposed number.
     */
    private void btnIncluirActionPerformed(ActionEvent evt) {
        if(aplicar())
            novoRegistro();
        else if(getUltimaMsgErro() != null)
            Util.erro("Falha ao salvar.", getUltimaMsgErro());
    }

    /**
     * This handler and the other keyPressed handlers below only forward the typed char to
     * proximoFoco, so Enter moves to the next field.
     */
    private void txtCodigoKeyPressed(KeyEvent evt) {
        proximoFoco(evt.getKeyChar());
    }

    private void txtCategoriaKeyPressed(KeyEvent evt) {
        proximoFoco(evt.getKeyChar());
    }

    private void txtTipoKeyPressed(KeyEvent evt) {
        proximoFoco(evt.getKeyChar());
    }

    private void txtSucintaKeyPressed(KeyEvent evt) {
        proximoFoco(evt.getKeyChar());
    }

    private void txtLocalizacaoKeyPressed(KeyEvent evt) {
        proximoFoco(evt.getKeyChar());
    }

    private void txtTipoObraKeyPressed(KeyEvent evt) {
        proximoFoco(evt.getKeyChar());
    }

    private void txtInicioKeyPressed(KeyEvent evt) {
        proximoFoco(evt.getKeyChar());
    }

    private void txtPrevisaoKeyPressed(KeyEvent evt) {
        proximoFoco(evt.getKeyChar());
    }

    private void txtValorKeyPressed(KeyEvent evt) {
        proximoFoco(evt.getKeyChar());
    }

    private void txtSituacaoKeyPressed(KeyEvent evt) {
        proximoFoco(evt.getKeyChar());
    }

    /**
     * Only index 0, Obra, shows category, start, forecast and conclusion with their labels and
     * enables the second tab; any other type hides them and disables that tab. Hiding txtInicio
     * also switches off salvar's two date checks, since both test txtInicio.isVisible().
     */
    private void txtTipoActionPerformed(ActionEvent evt) {
        
        if(txtTipo.getSelectedIndex() != 0){
            
            txtCategoria.setVisible(false);
            labCategoria.setVisible(false);
            labInicio.setVisible(false);
            labPrevisao.setVisible(false);
            labConclusao.setVisible(false);

            txtInicio.setVisible(false);
            txtPrevisao.setVisible(false);
            txtConclusao.setVisible(false);

            // Tab 1 is Dados Adicionais, added second in initComponents.
            tabPrincipal.setEnabledAt(1, false);

        }else{

            txtCategoria.setVisible(true);
            labCategoria.setVisible(true);
            labInicio.setVisible(true);
            labPrevisao.setVisible(true);
            labConclusao.setVisible(true);

            txtInicio.setVisible(true);
            txtPrevisao.setVisible(true);
            txtConclusao.setVisible(true);

            tabPrincipal.setEnabledAt(1, true);
        }
    }

    private void labAjudaMouseClicked(MouseEvent evt) {
      
    }

    private void txtValorAditivoKeyPressed(KeyEvent evt) {
        proximoFoco(evt.getKeyChar());
    }

    private void txtValorContratadoKeyPressed(KeyEvent evt) {
        proximoFoco(evt.getKeyChar());
    }

    private void txtOrgaoKeyPressed(KeyEvent evt) {
        proximoFoco(evt.getKeyChar());
    }

    private void txtFuncaoKeyPressed(KeyEvent evt) {
        proximoFoco(evt.getKeyChar());
    }

    private void txtValorInicialKeyPressed(KeyEvent evt) {
        proximoFoco(evt.getKeyChar());
    }

    private void txtNivelExecucaoKeyPressed(KeyEvent evt) {
        proximoFoco(evt.getKeyChar());
    }

    private void txtReajusteKeyPressed(KeyEvent evt) {
        proximoFoco(evt.getKeyChar());
    }

    private void txtMetaFisicaKeyPressed(KeyEvent evt) {
        proximoFoco(evt.getKeyChar());
    }

    private void txtValorPagoKeyPressed(KeyEvent evt) {
        proximoFoco(evt.getKeyChar());
    }

    private void txtDataRecebimentoKeyPressed(KeyEvent evt) {
        proximoFoco(evt.getKeyChar());
    }

    private JButton btnCancelar;
    private JButton btnIncluir;
    private JButton btnSalvar;
    private JCheckBox ckLDO;
    private JCheckBox ckObraIncorporavel;
    private JCheckBox ckPPA;
    private JLabel jLabel19;
    private JLabel jLabel20;
    private JLabel jLabel21;
    private JLabel jLabel22;
    private JLabel jLabel23;
    private JLabel jLabel24;
    private JLabel jLabel28;
    private JLabel jLabel29;
    private JLabel jLabel30;
    private JLabel jLabel31;
    private JLabel jLabel32;
    private JLabel jLabel33;
    private JLabel jLabel34;
    private JLabel jLabel36;
    private JLabel jLabel38;
    private JLabel jLabel40;
    private JLabel jLabel42;
    private JLabel jLabel43;
    private JLabel jLabel44;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane2;
    private JSeparator jSeparator8;
    private JTextArea jTextArea2;
    /**
     * Public, like txtCodigo and txtOrgao, so code outside this class can reach it directly.
     */
    public EddyLinkLabel labAjuda;
    private JLabel labCategoria;
    private JLabel labConclusao;
    private JLabel labInicio;
    private JLabel labInicio1;
    private JLabel labInicio2;
    private JLabel labPrevisao;
    private JLabel labPrevisao1;
    private JPanel pnlBaixo;
    private JPanel pnlCentro;
    private JPanel pnlCentro1;
    private JPanel pnlCorpo;
    private JPanel pnlCorpo1;
    private JTabbedPane tabPrincipal;
    /**
     * The combo fields use the raw type, so getSelectedItem returns Object. The items that
     * preencherCombo adds are CampoValor objects holding a text and a code.
     */
    private JComboBox txtCategoria;
    /**
     * Public number field. unico, salvar, novoRegistro, antesInserir and both insert and edit
     * constructors read or write its text.
     */
    public EddyFormattedTextField txtCodigo;
    private EddyFormattedTextField txtConclusao;
    private EddyFormattedTextField txtDataRecebimento;
    private JTextField txtEmpresa;
    private JComboBox txtFonte;
    private JComboBox txtFuncao;
    private EddyFormattedTextField txtInicio;
    private JTextField txtLocalizacao;
    private JTextField txtMetaFisica;
    private EddyFormattedTextField txtNivelExecucao;
    public EddyFormattedTextField txtOrgao;
    private EddyFormattedTextField txtPrevisao;
    private EddyFormattedTextField txtReajuste;
    private JTextField txtResponsavel;
    private JComboBox txtSituacao;
    private JTextField txtSucinta;
    /**
     * Its selected index decides the field visibility and the second tab's state in
     * txtTipoActionPerformed and in both constructors.
     */
    private JComboBox txtTipo;
    private JComboBox txtTipoObra;
    private EddyNumericField txtValor;
    private EddyNumericField txtValorAditivo;
    private EddyNumericField txtValorContratado;
    private EddyNumericField txtValorInicial;
    private EddyNumericField txtValorPago;

}
