/*
 * Swing panel that inserts or edits one row of CONTABIL_META for a given exercise. The constructor
 * chosen sets the mode: the insert constructor leaves the fields empty, while the edit one loads
 * the row identified by its ID_META and ID_EXERCICIO values with a SELECT built from pnlCorpo's
 * components. Saving goes through aplicar, which validates with salvar, adds hidden key fields to
 * pnlCorpo, has Util build an INSERT or UPDATE, then executes and commits it through acesso.
 * Closing runs the callback, detaches the panel from its container and asks pai to show its panel
 * again.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import componente.CampoInvisivel;
import componente.CampoValor;
import componente.EddyLinkLabel;
import componente.EddyNumericField;
import componente.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class MetaCad extends JPanel {

    /**
     * Table that every statement of this form reads or writes.
     */
    private String tabela = "CONTABIL_META";

    /**
     * Key columns in the order chave_primaria_valor must follow: index 0 is ID_META and index 1 is
     * ID_EXERCICIO. exibirDadosItem and alterar pair names and values by index.
     */
    private String [] chave_primaria = new String[]{"ID_META","ID_EXERCICIO"};

    /**
     * Acesso ao banco de dados
     */
    private Acesso acesso;

    /**
     * Indica se o cadastro atual corresponde a uma insercao ou a uma alteracao
     */
    private boolean insercao;

    /**
     * Callback para ser executado no fim do cadastro
     */
    private Callback callback;

    /**
     * Indica se a insercao deve continuar ao inves de fechar a tela
     */
    private boolean novoRegistro;

    /**
     * Exercise the goal belongs to. On insert it becomes the hidden ID_EXERCICIO field and limits
     * the range in which the next ID_META is generated.
     */
    private int id_exercicio;

    /**
     * Screen asked to show its panel again once this form closes. It may be null.
     */
    private Meta pai;

    /**
     * Indica se este cadastro pode ser exibido mais de uma vez
     * @return verdadeiro caso so possa haver uma instancia em exibicao
     */
    public boolean unico(){
        return true;
    }

    /**
     * Verifica se os dados informados sao validos
     * Se algum dado nao for valido, devera ser exibida uma mensagem de aviso
     * @return verdadeiro se pode salvar
     */
    public boolean salvar(){
        boolean out = true;

        // Only emptiness is checked. The text is not trimmed, so a name made only of spaces
        // passes.
        if(this.txtNome.getText().length()==0){
            JOptionPane.showMessageDialog(this, "É necessário digitar uma discriminação para a meta!","Atenção",JOptionPane.WARNING_MESSAGE);
            out = false;
        }

        return out;
    }

    /**
     * Devolve uma lista de campos cujos valores nao estao em componentes visuais
     * @see CampoValor
     * @return vetor de campos extras
     */
    private CampoValor[] camposExtrasInserir() {
        CampoValor[] out = null;

        out = new CampoValor[2];

        // Hidden field values are passed as text, so the int is turned into a String by
        // concatenating it with an empty string.
        out[0] = new CampoValor(id_exercicio+"","ID_EXERCICIO");

        // The new ID_META is requested with a condition limited to this exercise, so numbering
        // runs per exercise. For example, exercise 7 gives the condition ID_EXERCICIO = 7.
        int chave = acesso.gerarChave("CONTABIL_META", "ID_META", "ID_EXERCICIO = "+id_exercicio);
        
        out[1] = new CampoValor(chave+"","ID_META");

        return out;
    }

    /**
     * Devolve uma lista de campos cujos valores nao estao em componentes visuais
     * @see CampoValor
     * @return vetor de campos extras
     */
    private CampoValor[] camposExtrasSalvar() {
        // Updates add no hidden fields. Returning null makes processarCamposExtras do nothing.
        CampoValor[] out = null;
        return out;
    }

    /**
     * Preenche campos combobox, etc
     */
    private void preencherCombo(){
    }

    /**
     * Executado antes do botao alterar item aplicar as regras do banco
     */
    private void antesAlterar(){

    }

    /**
     * Executado antes do botao inserir item aplicar as regras do banco
     */
    private void antesInserir(){

    }

    /**
     * Executado depois do botao alterar item aplicar as regras do banco
     */
    private void depoisAlterar(){

    }

    /**
     * Executado depois do botao inserir item aplicar as regras do banco
     */
    private void depoisInserir(){

    }

    /**
     * Executado imediatamente antes da exibicao do cadastro na opcao alterar
     */
    private void aoExibirAlterar(){
        // txtCodigo has an empty component name, so the number it shows is copied here from key
        // index 0, which is ID_META.
        txtCodigo.setText(chave_primaria_valor[0]);
    }

    /**
     * Executado imediatamente antes da exibicao do cadastro na opcao inserir
     */
    private void aoExibirInserir(){
    }

    /**
     * F3, F4, F12 and ENTER are bound in configurarAtalhos, but their actions have empty bodies.
     */
    private class EventoF3 extends AbstractAction {

        public void actionPerformed(ActionEvent evt) {
            
        }

    }

    private class EventoF4 extends AbstractAction {

        public void actionPerformed(ActionEvent evt) {
            
        }

    }

    /**
     * F5 closes the form without saving, the same way Cancelar does.
     */
    private class EventoF5 extends AbstractAction {

        public void actionPerformed(ActionEvent evt) {
            fechar();
        }

    }

    /**
     * F6 saves in the current mode. novoRegistro keeps the value the last button set, or false if
     * no button has been pressed yet.
     */
    private class EventoF6 extends AbstractAction {

        public void actionPerformed(ActionEvent evt) {
            aplicar();
        }

    }

    private class EventoF12 extends AbstractAction {

        public void actionPerformed(ActionEvent evt) {
            
        }

    }

    private class EventoENTER extends AbstractAction {

        public void actionPerformed(ActionEvent evt) {
            
        }

    }

    /**
     * Action instances that configurarAtalhos registers once each in pnlCorpo's action map.
     */
    private EventoF3 evF3 = new EventoF3();
    private EventoF4 evF4 = new EventoF4();
    private EventoF5 evF5 = new EventoF5();
    private EventoF6 evF6 = new EventoF6();
    private EventoF12 evF12 = new EventoF12();
    private EventoENTER evENTER = new EventoENTER();

    /**
     * Valores da chave primaria do item em alteracao
     */
    private String [] chave_primaria_valor;

    /**
     * Each key goes into all three of pnlCorpo's input maps, so it fires when pnlCorpo has focus,
     * when it holds the focused component, or when it is only inside the focused window. Each
     * entry points to an action-map key of the same name.
     */
    private void configurarAtalhos() {
        // F3
        pnlCorpo.getInputMap(JPanel.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
        pnlCorpo.getInputMap(JPanel.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
        pnlCorpo.getInputMap(JPanel.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");

        pnlCorpo.getActionMap().put("F3", evF3);

        // F4
        pnlCorpo.getInputMap(JPanel.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "F4");
        pnlCorpo.getInputMap(JPanel.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "F4");
        pnlCorpo.getInputMap(JPanel.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "F4");

        pnlCorpo.getActionMap().put("F4", evF4);

        // F5
        pnlCorpo.getInputMap(JPanel.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "F5");
        pnlCorpo.getInputMap(JPanel.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "F5");
        pnlCorpo.getInputMap(JPanel.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "F5");
        
        pnlCorpo.getActionMap().put("F5", evF5);

        // F6
        pnlCorpo.getInputMap(JPanel.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), "F6");
        pnlCorpo.getInputMap(JPanel.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), "F6");
        pnlCorpo.getInputMap(JPanel.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), "F6");

        pnlCorpo.getActionMap().put("F6", evF6);

        // F12
        pnlCorpo.getInputMap(JPanel.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        pnlCorpo.getInputMap(JPanel.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        pnlCorpo.getInputMap(JPanel.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");

        pnlCorpo.getActionMap().put("F12", evF12);

        // ENTER
        pnlCorpo.getInputMap(JPanel.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ENTER");
        pnlCorpo.getInputMap(JPanel.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ENTER");
        pnlCorpo.getInputMap(JPanel.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ENTER");

        pnlCorpo.getActionMap().put("ENTER", evENTER);

    }

    /** Creates new form MetaCad */
    public MetaCad(Meta pai, Callback callback, Acesso acesso, int exercicio) {
        // initComponents must run first, because configurarAtalhos and the later steps use
        // pnlCorpo and the text fields it creates.
        initComponents();

        configurarAtalhos();

        this.pai = pai;

        this.id_exercicio = exercicio;

        this.acesso = acesso;
        // In insert mode chave_primaria_valor stays null. Only the update path reads it.
        this.insercao = true;
        this.callback = callback;

        preencherCombo();
        aoExibirInserir();
    }

    /** Creates new form MetaCad */
    public MetaCad(Meta pai, Callback callback, Acesso acesso, String [] chaves, int exercicio) {
        initComponents();

        configurarAtalhos();

        this.pai = pai;

        this.id_exercicio = exercicio;

        this.acesso = acesso;
        this.insercao = false;
        this.callback = callback;
        // Values must follow the order of chave_primaria. exibirDadosItem checks only that the
        // counts match.
        this.chave_primaria_valor = chaves;

        preencherCombo();
        // The row is loaded before aoExibirAlterar writes the number field.
        exibirDadosItem();
        aoExibirAlterar();
    }

    /**
     * Hides the panel and removes it from its container if it has one. The object itself is not
     * released.
     */
    private void dispose(){
        this.setVisible(false);
        if(getParent()!=null) getParent().remove(this);
    }

    private void exibirDadosItem(){
        // If the counts do not match, the load stops and the panel is hidden and removed. The
        // constructor still goes on to call aoExibirAlterar.
        if(chave_primaria_valor.length != chave_primaria.length){
            JOptionPane.showMessageDialog(this, "Falha ao alterar. Número de chaves e valores não conferem!","Erro",JOptionPane.ERROR_MESSAGE);
            this.dispose();
        }else{
            String select = Util.colocarVirgula(Util.obterCampos_nomes(pnlCorpo));
            select = "SELECT "+select;
            Vector itens = new Vector();
            for(int i=0;i<chave_primaria.length;i++){
                // Each pair becomes a condition such as ID_META = 3, and Util joins them into
                // ID_META = 3 and ID_EXERCICIO = 7. Values are inserted without quotes.
                itens.add(chave_primaria[i]+" = "+chave_primaria_valor[i]);
            }
            String where = Util.colocarAnd(itens);
            String sql = select+" FROM "+tabela+" WHERE "+where;
            System.out.println("SQL para buscar item: "+Util.quotarStr(sql));
            // The rows are counted before the query runs, so zero or several matches are reported
            // instead of filling the fields from an unexpected row.
            int n = acesso.nItens(tabela, where);
            if(n!=1){
                JOptionPane.showMessageDialog(this, "Itens encontrados: "+n+". Um item único era esperado.","Erro",JOptionPane.ERROR_MESSAGE);
                this.dispose();
            }else{
                ResultSet qry = acesso.getQuery(sql);
                try{
                    // Moves to the single row counted above. Any exception here or while copying
                    // its columns into pnlCorpo closes the form.
                    qry.next();
                    Util.inserirCampos_valores(pnlCorpo, qry);
                }catch(Exception e){
                    JOptionPane.showMessageDialog(this, "Não foi possível extrair os valores da tabela. Detalhes: "+e,"Erro",JOptionPane.ERROR_MESSAGE);
                    this.dispose();
                }
            }
        }
    }

    private boolean aplicar(){
        // The constructor fixes the mode, except that a successful Salvar & Novo switches the form
        // to insertion.
        if(insercao){
            return inserir();
        }else{
            return alterar();
        }
    }

    private boolean inserir(){
        boolean out = false;
        // Whole-table query handed to Util, together with acesso's database type, when the field
        // values are read.
        ResultSet qry = acesso.getQuery("SELECT * FROM "+tabela);
        // Validation comes first. When it fails nothing is written and false is returned.
        if(salvar()){
            // The hidden ID_EXERCICIO and ID_META fields are added to pnlCorpo before values are
            // read, so they are in pnlCorpo when Util builds the INSERT.
            processarCamposExtras(camposExtrasInserir());
            Vector campos_valores = Util.obterCampos_valores(pnlCorpo, qry, acesso.getSgbd());
            String sql = Util.montarInsert(campos_valores, tabela);
            System.out.println("SQL da insercao: "+Util.quotarStr(sql));
            try{
                // On SQL Server, IDENTITY_INSERT is turned on before the statement so an explicit
                // ID_META can be written. It is turned off again only after the commit.
                if(acesso.isSqlServer()) {
                    acesso.getEddyConexao().createEddyStatement().execute("SET IDENTITY_INSERT CONTABIL_META ON", false);
                }
                acesso.getEddyConexao().createEddyStatement().execute(sql);
                acesso.getEddyConexao().commit();
                if(acesso.isSqlServer()) {
                    acesso.getEddyConexao().createEddyStatement().execute("SET IDENTITY_INSERT CONTABIL_META OFF", false);
                }
            }catch(SQLException ex){
                JOptionPane.showMessageDialog(this, "Falha ao salvar!","Erro",JOptionPane.ERROR_MESSAGE);
                return out;
            }
            // Salvar & Fechar closes the form and returns false. Salvar & Novo clears the fields,
            // refocuses the name and returns true, which lets the caller keep insertion mode.
            if(!novoRegistro){
                fechar();
            }else{
                Util.limparCampos(pnlCorpo);
                this.txtNome.requestFocus();
                out = true;
                depoisInserir();
            }
        }
        return out;
    }

    private boolean alterar(){
        boolean out = false;
        // The same whole-table query as in inserir, handed to Util when the field values are read.
        ResultSet qry = acesso.getQuery("SELECT * FROM "+tabela);
        Vector itens = new Vector();
        for(int i=0;i<chave_primaria.length;i++){
            itens.add(chave_primaria[i]+" = "+chave_primaria_valor[i]);
        }
        // The condition uses the key values the form was opened with, so the UPDATE targets the
        // row that was loaded, for example ID_META = 3 and ID_EXERCICIO = 7.
        String where = Util.colocarAnd(itens);
        if(salvar()){
            processarCamposExtras(camposExtrasSalvar());
            // antesAlterar runs after the extra fields are processed and before the field values
            // are read.
            antesAlterar();
            Vector campos_valores = Util.obterCampos_valores(pnlCorpo, qry, acesso.getSgbd());
            String sql = Util.montarUpdate(campos_valores, tabela, where);
            System.out.println("SQL da alteracao: "+Util.quotarStr(sql));
            try{
                acesso.getEddyConexao().createEddyStatement().execute(sql);
                acesso.getEddyConexao().commit();
            }catch(SQLException ex){
                JOptionPane.showMessageDialog(this, "Falha ao salvar!","Erro",JOptionPane.ERROR_MESSAGE);
                return out;
            }
            // When the form stays open, its fields are emptied for a new entry.
            if(!novoRegistro){
                fechar();
            }else{
                Util.limparCampos(pnlCorpo);
                this.txtNome.requestFocus();
            }
            // An update reports success once the statement has been committed, so
            // "Salvar & Novo" then switches the form to insertion mode.
            out = true;
            depoisAlterar();
        }
        return out;
    }

    private void fechar(){
        // The callback runs first, then the panel is removed, then pai shows its panel. Both
        // callback and pai may be null.
        if(callback!=null)callback.acao();
        
        dispose();

        if(pai!=null){
            pai.exibirPanel();
        }
    }

    /**
     * Processa os campos extras inserindo-os nos componentes ocultos
     * @param campos campos extras a inserir
     */
    private void processarCamposExtras(CampoValor [] campos){
        // A null list adds nothing. Each extra becomes an invisible component that carries the
        // value as its info and the column as its name, appended to pnlCorpo, the panel Util reads
        // values from.
        if(campos!=null){
            CampoInvisivel [] camposInvisiveis = new CampoInvisivel[campos.length];
            for(int i=0;i<camposInvisiveis.length;i++){
                camposInvisiveis[i] = new CampoInvisivel();
                camposInvisiveis[i].setInfo(campos[i].getValor());
                camposInvisiveis[i].setName(campos[i].getCampo());
                pnlCorpo.add(camposInvisiveis[i]);
            }
        }
    }

    /**
     * Builds three stacked areas: a title bar at the top, the body with the number and name fields
     * in the center, and a button bar with the help label at the bottom.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        pnlTopo = new JPanel();
        jLabel8 = new JLabel();
        jSeparator6 = new JSeparator();
        pnlCentro = new JPanel();
        pnlCorpo = new JPanel();
        jLabel15 = new JLabel();
        jLabel16 = new JLabel();
        txtNome = new JTextField();
        txtCodigo = new EddyNumericField();
        pnlBaixo = new JPanel();
        jSeparator5 = new JSeparator();
        btnSalvar = new JButton();
        btnCancelar = new JButton();
        btnIncluir = new JButton();
        labAjuda1 = new EddyLinkLabel();

        // Whenever the panel itself gains focus, it passes focus on to the name field.
        addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                formFocusGained(evt);
            }
        });

        setLayout(new BorderLayout());

        pnlTopo.setBackground(new Color(255, 255, 255));
        pnlTopo.setPreferredSize(new Dimension(100, 23));
        jLabel8.setFont(new Font("Dialog", 1, 11));
        jLabel8.setForeground(new Color(0, 102, 0));
        jLabel8.setText("Dados da meta");

        jSeparator6.setBackground(new Color(238, 238, 238));
        jSeparator6.setForeground(new Color(0, 102, 0));
        GroupLayout pnlTopoLayout = new GroupLayout(pnlTopo);
        pnlTopo.setLayout(pnlTopoLayout);
        pnlTopoLayout.setHorizontalGroup(
            pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator6, GroupLayout.DEFAULT_SIZE, 424, Short.MAX_VALUE)
            .add(pnlTopoLayout.createSequentialGroup()
                .add(jLabel8)
                .addContainerGap(341, Short.MAX_VALUE))
        );
        pnlTopoLayout.setVerticalGroup(
            pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, pnlTopoLayout.createSequentialGroup()
                .add(jLabel8)
                .addPreferredGap(LayoutStyle.RELATED, 7, Short.MAX_VALUE)
                .add(jSeparator6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
        add(pnlTopo, BorderLayout.NORTH);

        pnlCentro.setBackground(new Color(255, 255, 255));
        pnlCentro.setLayout(new BorderLayout());

        pnlCorpo.setBackground(new Color(250, 250, 250));
        pnlCorpo.setOpaque(false);
        jLabel15.setFont(new Font("Dialog", 0, 11));
        jLabel15.setText("Número:");

        jLabel16.setFont(new Font("Dialog", 1, 11));
        jLabel16.setText("Nome:");

        txtNome.setFont(new Font("Dialog", 1, 11));
        // The component name NOME is the one that matches a column of CONTABIL_META.
        txtNome.setName("NOME");
        txtNome.setPreferredSize(new Dimension(69, 21));
        // The number field is read-only, accepts whole numbers only and is left with an empty
        // name.
        txtCodigo.setEditable(false);
        txtCodigo.setDecimalFormat("");
        txtCodigo.setFont(new Font("Dialog", 0, 11));
        txtCodigo.setIntegerOnly(true);
        txtCodigo.setName("");
        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel15)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(jLabel16)
                        .addPreferredGap(LayoutStyle.RELATED, 377, GroupLayout.PREFERRED_SIZE))
                    .add(txtNome, GroupLayout.DEFAULT_SIZE, 412, Short.MAX_VALUE)
                    .add(txtCodigo, GroupLayout.PREFERRED_SIZE, 64, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel15)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtCodigo, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel16)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtNome, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        pnlCentro.add(pnlCorpo, BorderLayout.CENTER);

        add(pnlCentro, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(255, 255, 255));
        jSeparator5.setBackground(new Color(238, 238, 238));
        jSeparator5.setForeground(new Color(0, 102, 0));
        btnSalvar.setBackground(new Color(204, 204, 204));
        btnSalvar.setFont(new Font("Dialog", 0, 11));
        btnSalvar.setMnemonic('F');
        btnSalvar.setText("Salvar & Fechar");
        btnSalvar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSalvarActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new Color(204, 204, 204));
        btnCancelar.setFont(new Font("Dialog", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setLabel("Cancelar");
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnIncluir.setBackground(new Color(204, 204, 204));
        btnIncluir.setFont(new Font("Dialog", 0, 11));
        btnIncluir.setMnemonic('O');
        btnIncluir.setText("Salvar & Novo");
        btnIncluir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnIncluirActionPerformed(evt);
            }
        });

        labAjuda1.setBackground(new Color(255, 255, 255));
        // The icon is loaded from the classpath. If the resource is missing, getResource returns
        // null and the ImageIcon constructor throws.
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
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator5, GroupLayout.DEFAULT_SIZE, 424, Short.MAX_VALUE)
            .add(pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(btnIncluir)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnSalvar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, 30, Short.MAX_VALUE)
                .add(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .add(jSeparator5, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnSalvar)
                    .add(btnCancelar)
                    .add(btnIncluir)
                    .add(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        add(pnlBaixo, BorderLayout.SOUTH);

    }//GEN-END:initComponents

    private void formFocusGained(FocusEvent evt) {//GEN-FIRST:event_formFocusGained
        this.txtNome.requestFocus();
    }//GEN-LAST:event_formFocusGained

    private void btnIncluirActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnIncluirActionPerformed
        // novoRegistro must be set before aplicar, which reads it to choose between closing the
        // form and clearing it.
        this.novoRegistro = true;

        if(aplicar()){
            // After a successful save the form switches to insertion mode, so the next save
            // inserts a new row even if this one was an update.
            insercao = true;
        }
    }//GEN-LAST:event_btnIncluirActionPerformed

    private void btnCancelarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        this.fechar();
    }//GEN-LAST:event_btnCancelarActionPerformed

    private void btnSalvarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnSalvarActionPerformed
        // With novoRegistro false, a successful save closes the form through fechar.
        this.novoRegistro = false;
        this.aplicar();
    }//GEN-LAST:event_btnSalvarActionPerformed

    /**
     * Opens the help page for goal registration through Util.
     */
    private void labAjuda1MouseClicked(MouseEvent evt) {//GEN-FIRST:event_labAjuda1MouseClicked
        Util.abrirURL("http://www2.ajuda.example/helpwiki/index.php/Comum/Cadastro de Metas");
    }//GEN-LAST:event_labAjuda1MouseClicked

// Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btnCancelar;
    private JButton btnIncluir;
    private JButton btnSalvar;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel8;
    private JSeparator jSeparator5;
    private JSeparator jSeparator6;
    public EddyLinkLabel labAjuda1;
    private JPanel pnlBaixo;
    private JPanel pnlCentro;
    private JPanel pnlCorpo;
    private JPanel pnlTopo;
    private EddyNumericField txtCodigo;
    private JTextField txtNome;
    // End of variables declaration//GEN-END:variables

}
