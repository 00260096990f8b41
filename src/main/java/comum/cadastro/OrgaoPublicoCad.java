/*
 * Provides a Swing form, built on the inherited ModeloCadastro, for creating or editing one row of
 * CONTABIL_ORGAO keyed by ID_ORGAO. The constructor chosen sets the mode. Without keys the form
 * starts empty in insert mode. With keys it stores them, fills the fields through
 * inserirValoresCampos and reads the crest image with exibirBrasao. The buttons call the inherited
 * aplicar and then either close the form through fechar or reset it through novoRegistro, while
 * salvar runs the field checks, with unico guarding against a duplicate code. The crest image
 * lives only in pnlBrasao until aposInserir or aposAlterar writes it with a separate UPDATE, keyed
 * by chave_primaria_valor in edit mode and by the typed code otherwise.
 */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.EddyFormattedTextField;
import componente.EddyImagem;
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
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Extends ModeloCadastro with table CONTABIL_ORGAO and key column ID_ORGAO. This subclass supplies
 * the layout, the fixed combo contents, the required-field checks and the handling of the crest
 * image, which is read and written with its own SQL rather than through the named input fields.
 */
public class OrgaoPublicoCad extends ModeloCadastro {
    /**
     * Database access given to the constructors. It is used for the duplicate count in unico and
     * for the prepared statements that read and write the crest image.
     */
    private Acesso acesso;
    /**
     * True while creating a row and false while editing one. The constructors set it, and
     * novoRegistro sets it back to true after a Salvar & Novo. unico uses it to decide whether the
     * typed code must be counted against the table.
     */
    private boolean insercao;
    /**
     * Optional hook that fechar runs after the panel is detached from its parent; null is allowed
     * and simply skipped.
     */
    private Callback callback;
    /**
     * Key values of the row being edited, or null in insert mode and after novoRegistro. Element 0
     * is the ID_ORGAO value, held as an SQL literal with quotes, which exibirBrasao and
     * atualizarBrasao strip before binding it as a string parameter.
     */
    private String[] chave_primaria_valor;
    /**
     * Owner screen. fechar calls its exibirPanel so that it is shown again when this form goes
     * away; null is allowed.
     */
    private OrgaoPublico principal;
    private JButton btnCancelar;
    private JButton btnIncluir;
    private JButton btnSalvar;
    private EddyFormattedTextField eddyFormattedTextField2;
    private EddyLinkLabel eddyLinkLabel1;
    private EddyLinkLabel eddyLinkLabel2;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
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
    private JLabel labEstado;
    private JLabel labEstado1;
    private JLabel labEstado2;
    private JLabel labEstado3;
    private JLabel labEstado4;
    private JLabel labEstado5;
    private JLabel labEstado6;
    private JPanel pnlBaixo;
    /**
     * Holds the crest image as raw bytes. For a newly chosen image it is the only copy until
     * atualizarBrasao stores it in the BRASAO column.
     */
    private EddyImagem pnlBrasao;
    private JPanel pnlCentro;
    private JPanel pnlTopo;
    private JTextField txtBairro;
    private EddyFormattedTextField txtCPFCNPJ;
    private JTextField txtCidade;
    /**
     * Masked as ##.##.## and named ID_ORGAO, the key column given to the superclass. Its unmasked
     * text is the code that unico counts and, in insert mode, the id that atualizarBrasao uses for
     * the crest update.
     */
    private EddyFormattedTextField txtCodigo;
    /**
     * Siconfi P.O. combo, filled by preencherPOSICONFI with items whose value is the five-digit
     * code.
     */
    private JComboBox txtCodigoPO;
    private JTextField txtEndereco;
    private JTextField txtEstado;
    /**
     * txtEstado1 to txtEstado5 hold, by the component names set in initComponents, TELEFONE, FAX,
     * INSC_ESTADUAL, EMAIL and SITE. Only txtEstado holds ESTADO.
     */
    private JTextField txtEstado1;
    private JTextField txtEstado2;
    private JTextField txtEstado3;
    private JTextField txtEstado4;
    private JTextField txtEstado5;
    /**
     * Enabled only while txtTipo selects AUTARQUIA. For any other type, txtTipoActionPerformed
     * forces it to OUTROS and disables it.
     */
    private JComboBox txtFuncaoAutarquia;
    private JTextField txtIbge;
    private JTextField txtNome;
    private EddyNumericField txtNumero;
    private EddyNumericField txtSiafi;
    /**
     * Type combo. The position of each item matters, because txtTipoActionPerformed looks at the
     * selected index rather than the selected value.
     */
    private JComboBox txtTipo;
    private EddyNumericField txtTribunal;
    private JTextField txtUf;

    /**
     * Insert mode. No keys reach the superclass, and chave_primaria_valor stays null.
     * initComponents must run before setRoot because pnlCentro is created there, and
     * preencherCombo comes last because the combos are empty until then.
     */
    @SuppressWarnings("OverridableMethodCallInConstructor")
    public OrgaoPublicoCad(OrgaoPublico princ, Callback callback, Acesso acesso) {
        super(acesso, "CONTABIL_ORGAO", new String[]{"ID_ORGAO"}, null);
        initComponents();
        setRoot(pnlCentro);
        this.acesso = acesso;
        this.insercao = true;
        this.callback = callback;
        this.principal = princ;
        preencherCombo();
    }

    /**
     * Edit mode. Element 0 of chaves is the ID_ORGAO of the row to show. The keys are stored in
     * chave_primaria_valor before exibirBrasao runs, because it reads element 0, so chaves must be
     * non-null with at least one element. The combos are filled before inserirValoresCampos is
     * called, so their items already exist at that point.
     */
    @SuppressWarnings("OverridableMethodCallInConstructor")
    public OrgaoPublicoCad(OrgaoPublico princ, Callback callback, Acesso acesso, String[] chaves) {
        super(acesso,"CONTABIL_ORGAO", new String[]{"ID_ORGAO"}, chaves);
        initComponents();
        setRoot(pnlCentro);
        super.setChaveValor(chaves);
        this.acesso = acesso;
        this.insercao = false;
        this.callback = callback;
        this.principal = princ;
        this.chave_primaria_valor = chaves;
        preencherCombo();
        inserirValoresCampos();
        // The crest is not one of the named input fields. It is loaded separately with its own
        // query on the BRASAO column.
        exibirBrasao();
    }
    
    /**
     * Closes the form in three independent steps, each skipped when its target is null: detach the
     * panel from its parent container, run the callback, then show the owner's panel. Cancelar
     * always ends here, and Salvar & Fechar ends here only after a successful aplicar.
     */
    @Override
    public void fechar() {
        if (getParent() != null) getParent().remove(this);
        if (callback != null) callback.acao();
        if (principal != null) principal.exibirPanel();
    }
    
    /**
     * Returns true when the typed code can be saved without clashing with another row. The code is
     * unmasked with the ##.##.## pattern and formatted for VARCHAR by Util. For example, editing a
     * row and keeping its loaded code gives verificar false and returns true with no query.
     * Changing the code to one already present makes nItens return 1, so the result is false.
     */
    public boolean unico() {
        boolean out = false, verificar;
        String val = Util.formatarValor(Types.VARCHAR, Util.desmascarar("##.##.##", txtCodigo.getText()));
        // Insert mode is tested first, so chave_primaria_valor is read only in edit mode, where
        // the constructor has set it to a non-null array.
        if (insercao) verificar = true;
        else if (!chave_primaria_valor[0].equals(val)) verificar = true;
        else verificar = false;
        if (verificar) {
            // val is placed directly into the condition text. nItens counts the CONTABIL_ORGAO
            // rows that match, and zero means the code is free.
            int c = acesso.nItens("CONTABIL_ORGAO", "ID_ORGAO = " + val);
            out = c == 0;
        }
        else out = true;
        return out;
    }
    
    /**
     * Checks the form in a fixed order and stops at the first failure, showing one warning and
     * returning false. True means every check passed. The duplicate check comes first, so a
     * duplicate code is reported even when required fields are also empty. Only code, tribunal,
     * SIAFI, nome, tipo, função, cidade and UF are checked, and the other fields may be left
     * empty.
     */
    public boolean salvar() {
        boolean out = true;
        if (!unico()) {
            JOptionPane.showMessageDialog(this, "Este órgão já está cadastrado!", "AtenÇão", JOptionPane.WARNING_MESSAGE);
            out = false;
        }
        else if (txtTribunal.getText().length() == 0){
            JOptionPane.showMessageDialog(this, "É necessário digitar o código do tribunal para o órgão!", "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
        }
        else if (txtSiafi.getText().length() == 0){
            JOptionPane.showMessageDialog(this, "É necessário digitar o código do SIAFI para o órgão!", "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
        }
        else if (txtNome.getText().length() == 0){
            JOptionPane.showMessageDialog(this, "É necessário digitar um nome para o órgão!", "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
        }
        else if (txtTipo.getSelectedIndex() == -1){
            JOptionPane.showMessageDialog(this, "É necessário selecionar um tipo para o órgão!", "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
        }
        else if (txtFuncaoAutarquia.getSelectedIndex() == -1){
            JOptionPane.showMessageDialog(this, "É necessário selecionar uma função de autarquia para o órgão!", "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
        }
        else if (txtCidade.getText().length() == 0){
            JOptionPane.showMessageDialog(this, "É necessário digitar uma cidade para o órgão!", "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
        }
        else if (txtUf.getText().length() == 0){
            JOptionPane.showMessageDialog(this, "É necessário digitar UF para o órgão!", "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
        }
        
        return out;
    }
    
    /**
     * Each CampoValor pairs the shown text with a one-letter code. OUTROS must stay at index 3,
     * because txtTipoActionPerformed selects that index whenever the type is not AUTARQUIA.
     */
    private void preencherFuncaoAutarquia(){
        txtFuncaoAutarquia.addItem(new CampoValor("FUNDO DE PREVIDÊNCIA", "F"));
        txtFuncaoAutarquia.addItem(new CampoValor("EDUCAÇÃO", "E"));
        txtFuncaoAutarquia.addItem(new CampoValor("ÁGUA ESGOTO", "A"));
        txtFuncaoAutarquia.addItem(new CampoValor("OUTROS", "O"));
    }
    
    private void preencherCombo(){
        // preencherFuncaoAutarquia must run before preencherTipo. Adding the first item to an
        // empty JComboBox selects it and fires an action event, so txtTipoActionPerformed runs
        // while preencherTipo adds PREFEITURA. That handler calls setSelectedIndex(3) on
        // txtFuncaoAutarquia, and with that combo still empty the call would throw
        // IllegalArgumentException.
        preencherFuncaoAutarquia();
        preencherTipo();
        preencherPOSICONFI();
    }
    
    /**
     * Index positions are relied on. Index 2, AUTARQUIA, is the only type for which
     * txtTipoActionPerformed enables the função combo, so inserting or reordering items here
     * changes which type does that.
     */
    private void preencherTipo(){
        txtTipo.addItem(new CampoValor("PREFEITURA", "P"));
        txtTipo.addItem(new CampoValor("CÂMARA", "C"));
        txtTipo.addItem(new CampoValor("AUTARQUIA", "A"));
        txtTipo.addItem(new CampoValor("FUNDAÇÃO", "F"));
        txtTipo.addItem(new CampoValor("EMPRESA PÚBLICA", "E"));
        txtTipo.addItem(new CampoValor("EMPRESA PRIVADA", "R"));
    }
    
    /**
     * Prepares the form for another insert after a successful save. It clears the fields in
     * pnlCentro, moves focus to the code and drops the key in both the superclass and
     * chave_primaria_valor with insercao set to true. As a result, the next unico counts the typed
     * code and the next atualizarBrasao uses it. The crest panel is cleared by
     * btnIncluirActionPerformed through limparBrasao, not here.
     */
    private void novoRegistro() {
        Util.limparCampos(pnlCentro);
        txtCodigo.requestFocus();
        super.setChaveValor(null);
        insercao = true;
        // A null key is what makes atualizarBrasao fall back to the code typed in txtCodigo.
        chave_primaria_valor = null;
    }
    
    /**
     * Lets the user pick a file and loads its whole content as the crest bytes. The image is shown
     * at once but stored only when atualizarBrasao runs. Cancelling the dialog leaves the current
     * image as it is.
     */
    private void trocarBrasao(){
        JFileChooser arquivo = new JFileChooser();
        if (arquivo.showOpenDialog(arquivo) == JFileChooser.APPROVE_OPTION){
            String cam = arquivo.getSelectedFile().getAbsoluteFile().toString();
            try {
                File f = new File(cam);
                FileInputStream arq = new FileInputStream(f);
                // The file is read in 4096-byte chunks into bs, which is sized from the file
                // length beforehand. For a 10,000-byte file the reads return 4096, 4096 and 1808
                // bytes, copied at offsets 0, 4096 and 8192, and lastindex ends at 10,000.
                byte[] buffer = new byte[1024 * 4];
                byte[] bs = new byte[(int) f.length()];
                int bread, lastindex = 0;
                try {
                    while ((bread = arq.read(buffer)) != -1){
                        // bread, not the buffer size, is copied, so a read that returns fewer
                        // bytes than the buffer holds still lands at the right offset and the next
                        // chunk follows it directly.
                        System.arraycopy(buffer, 0, bs, lastindex, bread);
                        lastindex = lastindex + bread;
                    }
                }
                catch (IOException ex){
                    javax.swing.JOptionPane.showMessageDialog(this, "Falha ao ler arquivo.", "Erro", javax.swing.JOptionPane.ERROR_MESSAGE);
                }
                if (bs != null){
                    pnlBrasao.setImageBytes(bs);
                    pnlBrasao.repaint();
                }
                else javax.swing.JOptionPane.showMessageDialog(this, "Falha ao carregar imagem.", "Erro", javax.swing.JOptionPane.ERROR_MESSAGE);
                // The stream is closed in its own try, so a close failure is only printed to
                // standard output and does not undo the image already set on the panel.
                try {
                    arq.close();
                }
                catch (IOException ex) {
                    System.out.println("Falha ao fechar arquivo. " + ex);
                }
            }
            catch (java.io.FileNotFoundException ex){
                javax.swing.JOptionPane.showMessageDialog(this, "Arquivo não encontrado!", "Erro", javax.swing.JOptionPane.ERROR_MESSAGE);
            }
        }
    }
    
    /**
     * Overrides of ModeloCadastro hooks, and both delegate to atualizarBrasao. Its UPDATE changes
     * only BRASAO on the row with the given ID_ORGAO, so that row must already exist for anything
     * to be stored.
     */
    protected void aposInserir(){atualizarBrasao();}
    protected void aposAlterar(){atualizarBrasao();}
    
    /**
     * Writes the bytes in pnlBrasao to BRASAO and commits. With no image bytes nothing is written,
     * so a panel cleared with Limpar leaves any stored crest in the column. SQL errors are printed
     * to standard output and not shown to the user.
     */
    private void atualizarBrasao(){
        if (pnlBrasao.getImageBytes() != null){
            String sql = "UPDATE CONTABIL_ORGAO SET BRASAO = ? WHERE ID_ORGAO = ?";
            // In edit mode the loaded key is used, an SQL literal ('010203') whose quotes are
            // removed. In insert mode the id is the typed code with its dots removed, for example
            // "01.02.03" becomes "010203".
            String idOrgao = chave_primaria_valor != null ? chave_primaria_valor[0].replace("'", "") : txtCodigo.getText().replace(".", "");
            byte bytes[] = pnlBrasao.getImageBytes();
            PreparedStatement pstm = acesso.prepareStatement(sql);
            try {
                pstm.setBytes(1, bytes);
                pstm.setString(2, idOrgao);
                pstm.execute();
                pstm.close();
                // The commit goes through the connection returned by acesso.getEddyConexao. It is
                // reached only after execute succeeds, because any SQLException jumps straight to
                // the catch.
                acesso.getEddyConexao().commit();
            }
            catch (SQLException ex){System.out.println("Falha ao atualizar brasao. " + ex);}
        }
    }
    
    /**
     * Fills the Siconfi P.O. combo. Each item's value is the five-digit code that also opens its
     * label, and that value is what the combo named CODIGO_PO_SICONFI holds. As the labels show,
     * the entries are grouped by first digit: executive, legislative, judiciary, Ministério
     * Público and Defensoria Pública. Only the selected item changes, because no handler reacts to
     * it.
     */
    private void preencherPOSICONFI(){
        txtCodigoPO.addItem(new CampoValor("10101 - Poder Executivo - Governo Federal", "10101"));
        txtCodigoPO.addItem(new CampoValor("10102 - Poder Executivo - RPPS Federal", "10102"));
        txtCodigoPO.addItem(new CampoValor("10111 - Poder Executivo - Governo Estadual", "10111"));
        txtCodigoPO.addItem(new CampoValor("10112 - Poder Executivo - RPPS Estadual", "10112"));
        txtCodigoPO.addItem(new CampoValor("10121 - Poder Executivo - Governo do Distrito Federal", "10121"));
        txtCodigoPO.addItem(new CampoValor("10122 - Poder Executivo - RPPS Distrito Federal", "10122"));
        txtCodigoPO.addItem(new CampoValor("10131 - Poder Executivo - Prefeitura Municipal", "10131"));
        txtCodigoPO.addItem(new CampoValor("10132 - Poder Executivo - RPPS Municipal", "10132"));
        txtCodigoPO.addItem(new CampoValor("20201 - Poder Legislativo - Câmara dos Deputados", "20201"));
        txtCodigoPO.addItem(new CampoValor("20202 - Poder Legislativo - Senado Federal", "20202"));
        txtCodigoPO.addItem(new CampoValor("20203 - Poder Legislativo - Tribunal de Contas da União", "20203"));
        txtCodigoPO.addItem(new CampoValor("20211 - Poder Legislativo - Assembleia Legislativa", "20211"));
        txtCodigoPO.addItem(new CampoValor("20212 - Poder Legislativo - Tribunal de Contas do Estado", "20212"));
        txtCodigoPO.addItem(new CampoValor("20213 - Poder Legislativo - Tribunal de Contas dos Municípios", "20213"));
        txtCodigoPO.addItem(new CampoValor("20214 - Poder Legislativo - Ministério Público de Contas do Estado", "20214"));
        txtCodigoPO.addItem(new CampoValor("20215 - Poder Legislativo - Ministério Público de Contas dos Municípios", "20215"));
        txtCodigoPO.addItem(new CampoValor("20221 - Poder Legislativo - Câmara Legislativa do Distrito Federal", "20221"));
        txtCodigoPO.addItem(new CampoValor("20222 - Poder Legislativo - Tribunal de Contas do Distrito Federal", "20222"));
        txtCodigoPO.addItem(new CampoValor("20231 - Poder Legislativo - Câmara Municipal", "20231"));
        txtCodigoPO.addItem(new CampoValor("20232 - Poder Legislativo - Tribunal de Contas do Município", "20232"));
        txtCodigoPO.addItem(new CampoValor("30301 - Poder Judiciário - Supremo Tribunal Federal", "30301"));
        txtCodigoPO.addItem(new CampoValor("30302 - Poder Judiciário - Conselho Nacional de Justiça", "30302"));
        txtCodigoPO.addItem(new CampoValor("30303 - Poder Judiciário - Superior Tribunal de Justiça", "30303"));
        txtCodigoPO.addItem(new CampoValor("30304 - Poder Judiciário - Superior Tribunal Militar", "30304"));
        txtCodigoPO.addItem(new CampoValor("30305 - Poder Judiciário - TJ do DF e Territórios", "30305"));
        txtCodigoPO.addItem(new CampoValor("30310 - Poder Judiciário - Conselho da Justiça Federal", "30310"));
        txtCodigoPO.addItem(new CampoValor("30311 - Poder Judiciário - TRF - 1ª Região", "30311"));
        txtCodigoPO.addItem(new CampoValor("30312 - Poder Judiciário - TRF - 2ª Região", "30312"));
        txtCodigoPO.addItem(new CampoValor("30313 - Poder Judiciário - TRF - 3ª Região", "30313"));
        txtCodigoPO.addItem(new CampoValor("30314 - Poder Judiciário - TRF - 4ª Região", "30314"));
        txtCodigoPO.addItem(new CampoValor("30315 - Poder Judiciário - TRF - 5ª Região", "30315"));
        txtCodigoPO.addItem(new CampoValor("30330 - Poder Judiciário - Superior Tribunal do Trabalho", "30330"));
        txtCodigoPO.addItem(new CampoValor("30331 - Poder Judiciário - TRT - 1ª Região", "30331"));
        txtCodigoPO.addItem(new CampoValor("30332 - Poder Judiciário - TRT - 2ª Região", "30332"));
        txtCodigoPO.addItem(new CampoValor("30333 - Poder Judiciário - TRT - 3ª Região", "30333"));
        txtCodigoPO.addItem(new CampoValor("30334 - Poder Judiciário - TRT - 4ª Região", "30334"));
        txtCodigoPO.addItem(new CampoValor("30335 - Poder Judiciário - TRT - 5ª Região", "30335"));
        txtCodigoPO.addItem(new CampoValor("30336 - Poder Judiciário - TRT - 6ª Região", "30336"));
        txtCodigoPO.addItem(new CampoValor("30337 - Poder Judiciário - TRT - 7ª Região", "30337"));
        txtCodigoPO.addItem(new CampoValor("30338 - Poder Judiciário - TRT - 8ª Região", "30338"));
        txtCodigoPO.addItem(new CampoValor("30339 - Poder Judiciário - TRT - 9ª Região", "30339"));
        txtCodigoPO.addItem(new CampoValor("30340 - Poder Judiciário - TRT - 10ª Região", "30340"));
        txtCodigoPO.addItem(new CampoValor("30341 - Poder Judiciário - TRT - 11ª Região", "30341"));
        txtCodigoPO.addItem(new CampoValor("30342 - Poder Judiciário - TRT - 12ª Região", "30342"));
        txtCodigoPO.addItem(new CampoValor("30343 - Poder Judiciário - TRT - 13ª Região", "30343"));
        txtCodigoPO.addItem(new CampoValor("30344 - Poder Judiciário - TRT - 14ª Região", "30344"));
        txtCodigoPO.addItem(new CampoValor("30345 - Poder Judiciário - TRT - 15ª Região", "30345"));
        txtCodigoPO.addItem(new CampoValor("30346 - Poder Judiciário - TRT - 16ª Região", "30346"));
        txtCodigoPO.addItem(new CampoValor("30347 - Poder Judiciário - TRT - 17ª Região", "30347"));
        txtCodigoPO.addItem(new CampoValor("30348 - Poder Judiciário - TRT - 18ª Região", "30348"));
        txtCodigoPO.addItem(new CampoValor("30349 - Poder Judiciário - TRT - 19ª Região", "30349"));
        txtCodigoPO.addItem(new CampoValor("30350 - Poder Judiciário - TRT - 20ª Região", "30350"));
        txtCodigoPO.addItem(new CampoValor("30351 - Poder Judiciário - TRT - 21ª Região", "30351"));
        txtCodigoPO.addItem(new CampoValor("30352 - Poder Judiciário - TRT - 22ª Região", "30352"));
        txtCodigoPO.addItem(new CampoValor("30353 - Poder Judiciário - TRT - 23ª Região", "30353"));
        txtCodigoPO.addItem(new CampoValor("30354 - Poder Judiciário - TRT - 24ª Região", "30354"));
        txtCodigoPO.addItem(new CampoValor("30360 - Poder Judiciário - Superior Tribunal Eleitoral", "30360"));
        txtCodigoPO.addItem(new CampoValor("30361 - Poder Judiciário - TRE - AC", "30361"));
        txtCodigoPO.addItem(new CampoValor("30362 - Poder Judiciário - TRE - AL", "30362"));
        txtCodigoPO.addItem(new CampoValor("30363 - Poder Judiciário - TRE - AM", "30363"));
        txtCodigoPO.addItem(new CampoValor("30364 - Poder Judiciário - TRE - AP", "30364"));
        txtCodigoPO.addItem(new CampoValor("30365 - Poder Judiciário - TRE - BA", "30365"));
        txtCodigoPO.addItem(new CampoValor("30366 - Poder Judiciário - TRE - CE", "30366"));
        txtCodigoPO.addItem(new CampoValor("30367 - Poder Judiciário - TRE - DF", "30367"));
        txtCodigoPO.addItem(new CampoValor("30368 - Poder Judiciário - TRE - ES", "30368"));
        txtCodigoPO.addItem(new CampoValor("30369 - Poder Judiciário - TRE - GO", "30369"));
        txtCodigoPO.addItem(new CampoValor("30370 - Poder Judiciário - TRE - MA", "30370"));
        txtCodigoPO.addItem(new CampoValor("30371 - Poder Judiciário - TRE - MG", "30371"));
        txtCodigoPO.addItem(new CampoValor("30372 - Poder Judiciário - TRE - MS", "30372"));
        txtCodigoPO.addItem(new CampoValor("30373 - Poder Judiciário - TRE - MT", "30373"));
        txtCodigoPO.addItem(new CampoValor("30374 - Poder Judiciário - TRE - PA", "30374"));
        txtCodigoPO.addItem(new CampoValor("30375 - Poder Judiciário - TRE - PB", "30375"));
        txtCodigoPO.addItem(new CampoValor("30376 - Poder Judiciário - TRE - PE", "30376"));
        txtCodigoPO.addItem(new CampoValor("30377 - Poder Judiciário - TRE - PI", "30377"));
        txtCodigoPO.addItem(new CampoValor("30378 - Poder Judiciário - TRE - PR", "30378"));
        txtCodigoPO.addItem(new CampoValor("30379 - Poder Judiciário - TRE - RJ", "30379"));
        txtCodigoPO.addItem(new CampoValor("30380 - Poder Judiciário - TRE - RN", "30380"));
        txtCodigoPO.addItem(new CampoValor("30381 - Poder Judiciário - TRE - RO", "30381"));
        txtCodigoPO.addItem(new CampoValor("30382 - Poder Judiciário - TRE - RR", "30382"));
        txtCodigoPO.addItem(new CampoValor("30383 - Poder Judiciário - TRE - RS", "30383"));
        txtCodigoPO.addItem(new CampoValor("30384 - Poder Judiciário - TRE - SC", "30384"));
        txtCodigoPO.addItem(new CampoValor("30385 - Poder Judiciário - TRE - SE", "30385"));
        txtCodigoPO.addItem(new CampoValor("30386 - Poder Judiciário - TRE - SP", "30386"));
        txtCodigoPO.addItem(new CampoValor("30387 - Poder Judiciário - TRE - TO", "30387"));
        txtCodigoPO.addItem(new CampoValor("30390 - Poder Judiciário - Tribunal de Justiça", "30390"));
        txtCodigoPO.addItem(new CampoValor("30391 - Poder Judiciário - Tribunal de Justiça Militar", "30391"));
        txtCodigoPO.addItem(new CampoValor("50501 - Ministério Público da União", "50501"));
        txtCodigoPO.addItem(new CampoValor("50502 - Ministério Público do Distrito Federal e Territórios", "50502"));
        txtCodigoPO.addItem(new CampoValor("50503 - Conselho Nacional do Ministério Público", "50503"));
        txtCodigoPO.addItem(new CampoValor("50511 - Ministério Público do Estado", "50511"));
        txtCodigoPO.addItem(new CampoValor("60601 - Defensoria Pública da União", "60601"));
        txtCodigoPO.addItem(new CampoValor("60611 - Defensoria Pública do Estado", "60611"));
        txtCodigoPO.addItem(new CampoValor("60621 - Defensoria Pública do Distrito Federal", "60621"));
    }
    
    /**
     * Builds the whole panel: a white title bar in NORTH, the form in pnlCentro at CENTER and the
     * buttons in pnlBaixo at SOUTH, each laid out with the org.jdesktop GroupLayout. It also wires
     * every listener to the private handlers further down. The component names set here, such as
     * NOME or CEP, identify which field each input holds.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {
        pnlTopo = new JPanel();
        jLabel8 = new JLabel();
        jSeparator6 = new JSeparator();
        pnlCentro = new JPanel();
        jLabel3 = new JLabel();
        txtCodigo = new EddyFormattedTextField();
        jLabel4 = new JLabel();
        txtNome = new JTextField();
        jLabel5 = new JLabel();
        txtEndereco = new JTextField();
        txtNumero = new EddyNumericField();
        jLabel6 = new JLabel();
        txtBairro = new JTextField();
        jLabel7 = new JLabel();
        eddyFormattedTextField2 = new EddyFormattedTextField();
        jLabel9 = new JLabel();
        txtTipo = new JComboBox<CampoValor>();
        jLabel10 = new JLabel();
        txtCidade = new JTextField();
        jLabel11 = new JLabel();
        jLabel12 = new JLabel();
        pnlBrasao = new EddyImagem();
        eddyLinkLabel1 = new EddyLinkLabel();
        eddyLinkLabel2 = new EddyLinkLabel();
        labEstado = new JLabel();
        txtEstado = new JTextField();
        jLabel13 = new JLabel();
        txtTribunal = new EddyNumericField();
        jLabel14 = new JLabel();
        txtSiafi = new EddyNumericField();
        jLabel15 = new JLabel();
        txtFuncaoAutarquia = new JComboBox<CampoValor>();
        jLabel16 = new JLabel();
        txtCPFCNPJ = new EddyFormattedTextField();
        txtUf = new JTextField();
        labEstado1 = new JLabel();
        labEstado2 = new JLabel();
        txtEstado1 = new JTextField();
        txtEstado2 = new JTextField();
        labEstado3 = new JLabel();
        labEstado4 = new JLabel();
        txtEstado3 = new JTextField();
        txtEstado4 = new JTextField();
        labEstado5 = new JLabel();
        txtEstado5 = new JTextField();
        labEstado6 = new JLabel();
        jLabel17 = new JLabel();
        txtIbge = new JTextField();
        txtCodigoPO = new JComboBox<CampoValor>();
        jLabel18 = new JLabel();
        pnlBaixo = new JPanel();
        jSeparator5 = new JSeparator();
        btnSalvar = new JButton();
        btnCancelar = new JButton();
        btnIncluir = new JButton();
        labAjuda1 = new EddyLinkLabel();

        // Focus given to the panel itself is passed on to the code field through formFocusGained.
        addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                formFocusGained(evt);
            }
        });
        setLayout(new BorderLayout());

        pnlTopo.setBackground(new Color(255, 255, 255));
        pnlTopo.setPreferredSize(new Dimension(100, 23));

        jLabel8.setFont(new Font("Dialog", 1, 11));
        jLabel8.setText("Dados do Orgão Público");

        jSeparator6.setForeground(new Color(0, 102, 0));

        GroupLayout pnlTopoLayout = new GroupLayout(pnlTopo);
        pnlTopo.setLayout(pnlTopoLayout);
        pnlTopoLayout.setHorizontalGroup(
            pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator6, GroupLayout.DEFAULT_SIZE, 649, Short.MAX_VALUE)
            .add(pnlTopoLayout.createSequentialGroup()
                .add(jLabel8)
                .addContainerGap(519, Short.MAX_VALUE))
        );
        pnlTopoLayout.setVerticalGroup(
            pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, pnlTopoLayout.createSequentialGroup()
                .add(jLabel8)
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jSeparator6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        add(pnlTopo, java.awt.BorderLayout.NORTH);

        pnlCentro.setBackground(new Color(255, 255, 255));

        jLabel3.setFont(new Font("Dialog", 1, 11));
        jLabel3.setText("Código:");

        txtCodigo.setFont(new Font("Tahoma", 1, 11));
        // The code is typed through the ##.##.## mask. unico removes it with the same pattern, and
        // atualizarBrasao drops the dots, so 01.02.03 is used there as 010203.
        txtCodigo.setMask("##.##.##");
        txtCodigo.setName("ID_ORGAO");
        txtCodigo.setPreferredSize(new Dimension(153, 21));

        jLabel4.setFont(new Font("Dialog", 1, 11));
        jLabel4.setText("Nome:");

        txtNome.setFont(new Font("Tahoma", 1, 11));
        txtNome.setName("NOME");
        txtNome.setPreferredSize(new Dimension(69, 21));

        jLabel5.setFont(new Font("Dialog", 0, 11));
        jLabel5.setText("Endereço:");

        txtEndereco.setName("ENDERECO");
        txtEndereco.setPreferredSize(new Dimension(69, 21));

        // An empty decimal format with integer-only set makes this an integer field. txtTribunal
        // and txtSiafi are set up the same way.
        txtNumero.setDecimalFormat("");
        txtNumero.setIntegerOnly(true);
        txtNumero.setName("NUMERO");
        txtNumero.setPreferredSize(new Dimension(114, 21));

        jLabel6.setFont(new Font("Dialog", 0, 11));
        jLabel6.setText("Número:");

        txtBairro.setName("BAIRRO");
        txtBairro.setPreferredSize(new Dimension(69, 21));

        jLabel7.setFont(new Font("Dialog", 0, 11));
        jLabel7.setText("Bairro:");

        // The CEP field is masked as #####-###.
        eddyFormattedTextField2.setMask("#####-###");
        eddyFormattedTextField2.setName("CEP");
        eddyFormattedTextField2.setPreferredSize(new Dimension(153, 21));

        jLabel9.setFont(new Font("Dialog", 0, 11));
        jLabel9.setText("CEP:");

        txtTipo.setFont(new Font("Dialog", 0, 12));
        txtTipo.setName("TIPO_ORGAO");
        // The mouse listener calls an empty handler. Selection changes reach
        // txtTipoActionPerformed through the action listener added next.
        txtTipo.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                txtTipoMouseClicked(evt);
            }
        });
        txtTipo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                txtTipoActionPerformed(evt);
            }
        });

        jLabel10.setFont(new Font("Dialog", 0, 11));
        jLabel10.setText("Tipo:");

        txtCidade.setName("CIDADE");
        txtCidade.setPreferredSize(new Dimension(69, 21));

        jLabel11.setFont(new Font("Dialog", 0, 11));
        jLabel11.setText("Cidade:");

        jLabel12.setFont(new Font("Dialog", 0, 11));
        jLabel12.setText("Brasão:");

        // The etched border frames the crest. The inner GroupLayout gives the empty panel a
        // preferred size of 129 by 106 that can grow in both directions.
        pnlBrasao.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED, new Color(122, 138, 153), new Color(255, 255, 255)));

        GroupLayout pnlBrasaoLayout = new GroupLayout(pnlBrasao);
        pnlBrasao.setLayout(pnlBrasaoLayout);
        pnlBrasaoLayout.setHorizontalGroup(
            pnlBrasaoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 129, Short.MAX_VALUE)
        );
        pnlBrasaoLayout.setVerticalGroup(
            pnlBrasaoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 106, Short.MAX_VALUE)
        );

        eddyLinkLabel1.setText("Trocar");
        eddyLinkLabel1.setFont(new Font("Dialog", 0, 11));
        eddyLinkLabel1.setOpaque(false);
        // Trocar reacts on mouse release and opens the file chooser through trocarBrasao.
        eddyLinkLabel1.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent evt) {
                eddyLinkLabel1MouseReleased(evt);
            }
        });

        eddyLinkLabel2.setText("Limpar");
        eddyLinkLabel2.setFont(new Font("Dialog", 0, 11));
        eddyLinkLabel2.setOpaque(false);
        // Limpar clears the image on click, and its release handler is empty.
        eddyLinkLabel2.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                eddyLinkLabel2MouseClicked(evt);
            }

            @Override
            public void mouseReleased(MouseEvent evt) {
                eddyLinkLabel2MouseReleased(evt);
            }
        });

        labEstado.setFont(new Font("Dialog", 0, 11));
        labEstado.setText("Estado:");

        txtEstado.setName("ESTADO");
        txtEstado.setPreferredSize(new Dimension(69, 21));

        jLabel13.setFont(new Font("Dialog", 0, 11));
        jLabel13.setText("Cód. tribunal:");

        txtTribunal.setDecimalFormat("");
        txtTribunal.setIntegerOnly(true);
        txtTribunal.setName("ID_TRIBUNAL");
        txtTribunal.setPreferredSize(new Dimension(114, 21));

        jLabel14.setFont(new Font("Dialog", 0, 11));
        jLabel14.setText("Cód. SIAFI:");

        txtSiafi.setDecimalFormat("");
        txtSiafi.setIntegerOnly(true);
        txtSiafi.setName("ID_SIAFI");
        txtSiafi.setPreferredSize(new Dimension(114, 21));

        jLabel15.setFont(new Font("Dialog", 0, 11));
        jLabel15.setText("Função autarquia:");

        txtFuncaoAutarquia.setFont(new Font("Dialog", 0, 12));
        txtFuncaoAutarquia.setName("FUNCAO");

        jLabel16.setFont(new Font("Dialog", 0, 11));
        jLabel16.setText("CNPJ:");

        txtCPFCNPJ.setFont(new Font("Dialog", 1, 11));
        // The CNPJ is typed through the mask ##.###.###/####-## and shown in bold, like the code.
        txtCPFCNPJ.setMask("##.###.###/####-##");
        txtCPFCNPJ.setName("CNPJ");

        txtUf.setName("UF");
        txtUf.setPreferredSize(new Dimension(69, 21));

        labEstado1.setFont(new Font("Dialog", 0, 11));
        labEstado1.setText("UF:");

        labEstado2.setFont(new Font("Dialog", 0, 11));
        labEstado2.setText("Telefone:");

        txtEstado1.setName("TELEFONE");
        txtEstado1.setPreferredSize(new Dimension(69, 21));

        txtEstado2.setName("FAX");
        txtEstado2.setPreferredSize(new Dimension(69, 21));

        labEstado3.setFont(new Font("Dialog", 0, 11));
        labEstado3.setText("Fax:");

        labEstado4.setFont(new Font("Dialog", 0, 11));
        labEstado4.setText("Insc. Est.:");

        txtEstado3.setName("INSC_ESTADUAL");
        txtEstado3.setPreferredSize(new Dimension(69, 21));

        // The email and site fields and their labels share the same blue foreground.
        txtEstado4.setForeground(new Color(0, 0, 204));
        txtEstado4.setName("EMAIL");
        txtEstado4.setPreferredSize(new Dimension(69, 21));

        labEstado5.setFont(new Font("Dialog", 0, 11));
        labEstado5.setForeground(new Color(0, 0, 204));
        labEstado5.setText("Site:");

        txtEstado5.setForeground(new Color(0, 0, 204));
        txtEstado5.setName("SITE");
        txtEstado5.setPreferredSize(new Dimension(69, 21));

        labEstado6.setFont(new Font("Dialog", 0, 11));
        labEstado6.setForeground(new Color(0, 0, 204));
        labEstado6.setText("Email:");

        jLabel17.setFont(new Font("Dialog", 0, 11));
        jLabel17.setText("Cód. Siconfi:");

        txtIbge.setName("ID_IBGE");
        txtIbge.setPreferredSize(new Dimension(69, 21));

        txtCodigoPO.setFont(new Font("Dialog", 0, 12));
        txtCodigoPO.setName("CODIGO_PO_SICONFI");
        txtCodigoPO.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                txtCodigoPOActionPerformed(evt);
            }
        });

        jLabel18.setFont(new Font("Dialog", 0, 11));
        jLabel18.setText("Cód. P.O.:");

        // The center form places code, tribunal, Siconfi and SIAFI on the first row. Then follow
        // nome, endereço, bairro with CEP and UF, cidade with número, estado, the telephone and
        // fax row, CNPJ with state registration, site with email, tipo with função, the P.O. combo
        // and the crest with its Trocar and Limpar links.
        GroupLayout pnlCentroLayout = new GroupLayout(pnlCentro);
        pnlCentro.setLayout(pnlCentroLayout);
        pnlCentroLayout.setHorizontalGroup(
            pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCentroLayout.createSequentialGroup()
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCentroLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.TRAILING)
                            .add(jLabel5)
                            .add(jLabel4)
                            .add(jLabel3)
                            .add(jLabel7)
                            .add(jLabel11)
                            .add(labEstado))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.TRAILING)
                            .add(GroupLayout.LEADING, pnlCentroLayout.createSequentialGroup()
                                .add(txtCodigo, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.UNRELATED)
                                .add(jLabel13)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtTribunal, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.UNRELATED)
                                .add(jLabel17)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtIbge, GroupLayout.PREFERRED_SIZE, 87, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED, 35, Short.MAX_VALUE)
                                .add(jLabel14)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtSiafi, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))
                            .add(GroupLayout.LEADING, txtNome, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(GroupLayout.LEADING, txtEndereco, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(GroupLayout.LEADING, pnlCentroLayout.createSequentialGroup()
                                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(pnlCentroLayout.createSequentialGroup()
                                        .add(txtCidade, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(jLabel6))
                                    .add(pnlCentroLayout.createSequentialGroup()
                                        .add(txtBairro, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(jLabel9)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(eddyFormattedTextField2, GroupLayout.PREFERRED_SIZE, 71, GroupLayout.PREFERRED_SIZE)))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(pnlCentroLayout.createParallelGroup(GroupLayout.TRAILING)
                                    .add(pnlCentroLayout.createSequentialGroup()
                                        .add(labEstado1)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(txtUf, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
                                    .add(txtNumero, GroupLayout.PREFERRED_SIZE, 62, GroupLayout.PREFERRED_SIZE)))
                            .add(GroupLayout.LEADING, txtEstado, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .add(pnlCentroLayout.createSequentialGroup()
                        .add(14, 14, 14)
                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.TRAILING)
                            .add(labEstado5)
                            .add(jLabel16)
                            .add(labEstado2))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.TRAILING, false)
                            .add(GroupLayout.LEADING, pnlCentroLayout.createSequentialGroup()
                                .add(txtEstado5, GroupLayout.PREFERRED_SIZE, 187, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(labEstado6))
                            .add(GroupLayout.LEADING, pnlCentroLayout.createSequentialGroup()
                                .add(txtCPFCNPJ, GroupLayout.PREFERRED_SIZE, 153, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .add(labEstado4))
                            .add(GroupLayout.LEADING, txtEstado1, GroupLayout.PREFERRED_SIZE, 133, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.TRAILING)
                            .add(txtEstado4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(txtEstado3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(pnlCentroLayout.createSequentialGroup()
                                .add(labEstado3)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtEstado2, GroupLayout.PREFERRED_SIZE, 126, GroupLayout.PREFERRED_SIZE))))
                    .add(GroupLayout.TRAILING, pnlCentroLayout.createSequentialGroup()
                        .add(19, 19, 19)
                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.TRAILING)
                            .add(jLabel12, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel10))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(pnlCentroLayout.createSequentialGroup()
                                .add(txtTipo, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabel15)
                                .addPreferredGap(LayoutStyle.RELATED))
                            .add(pnlCentroLayout.createSequentialGroup()
                                .add(pnlBrasao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(eddyLinkLabel2, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                                    .add(eddyLinkLabel1, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE))
                                .add(91, 91, 91)))
                        .add(txtFuncaoAutarquia, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .add(pnlCentroLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(jLabel18)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtCodigoPO, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // The Siconfi label and field sit in a group parallel to the code row, so both share the
        // first line vertically.
        pnlCentroLayout.setVerticalGroup(
            pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCentroLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                        .add(jLabel17)
                        .add(txtIbge, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                        .add(txtCodigo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(jLabel3)
                        .add(txtTribunal, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(jLabel13)
                        .add(txtSiafi, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(jLabel14)))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtNome, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel4))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtEndereco, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel5))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel7)
                    .add(txtBairro, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(txtUf, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(labEstado1)
                    .add(jLabel9)
                    .add(eddyFormattedTextField2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel11)
                    .add(txtCidade, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(txtNumero, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel6))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(labEstado)
                    .add(txtEstado, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                        .add(txtEstado1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(labEstado2))
                    .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                        .add(txtEstado2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(labEstado3)))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                        .add(txtCPFCNPJ, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                        .add(txtEstado3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(jLabel16))
                    .add(labEstado4))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtEstado4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(txtEstado5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(labEstado5)
                    .add(labEstado6))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtFuncaoAutarquia, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(txtTipo, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel10)
                    .add(jLabel15))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtCodigoPO, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel18))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel12)
                    .add(pnlBrasao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(pnlCentroLayout.createSequentialGroup()
                        .add(eddyLinkLabel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(eddyLinkLabel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        add(pnlCentro, java.awt.BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(255, 255, 255));

        jSeparator5.setForeground(new Color(0, 102, 0));

        // Salvar & Fechar closes the form only when aplicar succeeds. Its mnemonic is F.
        btnSalvar.setBackground(new Color(250, 250, 250));
        btnSalvar.setFont(new Font("Dialog", 0, 11));
        btnSalvar.setMnemonic('F');
        btnSalvar.setText("Salvar & Fechar");
        btnSalvar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnSalvarActionPerformed(evt);
            }
        });

        // Cancelar closes without saving. Its mnemonic is C.
        btnCancelar.setBackground(new Color(250, 250, 250));
        btnCancelar.setFont(new Font("Dialog", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setLabel("Cancelar");
        btnCancelar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        // Salvar & Novo saves and then resets the form for another insert. Its mnemonic is O.
        btnIncluir.setBackground(new Color(250, 250, 250));
        btnIncluir.setFont(new Font("Dialog", 0, 11));
        btnIncluir.setMnemonic('O');
        btnIncluir.setText("Salvar & Novo");
        btnIncluir.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnIncluirActionPerformed(evt);
            }
        });

        labAjuda1.setBackground(new Color(255, 255, 255));
        // The icon is loaded from /img/ajuda_16.png on the classpath. If that resource is absent,
        // getResource returns null and the ImageIcon constructor throws, so the form cannot be
        // built.
        labAjuda1.setIcon(new ImageIcon(this.getClass().getResource("/img/ajuda_16.png")));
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

        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        // The help link sits in its own parallel group aligned to the right edge. It shares the
        // row with the buttons but does not follow them.
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator5, GroupLayout.DEFAULT_SIZE, 649, Short.MAX_VALUE)
            .add(pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(btnIncluir)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnSalvar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(320, Short.MAX_VALUE))
            .add(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING, pnlBaixoLayout.createSequentialGroup()
                    .addContainerGap(591, Short.MAX_VALUE)
                    .add(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap())
            )
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .add(jSeparator5, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnSalvar)
                    .add(btnCancelar)
                    .add(btnIncluir))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .add(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(pnlBaixoLayout.createSequentialGroup()
                    .add(14, 14, 14)
                    .add(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(14, Short.MAX_VALUE))
            )
        );

        add(pnlBaixo, java.awt.BorderLayout.SOUTH);
    }

    // A função de autarquia só é editável quando o tipo selecionado é AUTARQUIA
    private void txtTipoActionPerformed(ActionEvent evt) {
        // Index 2 is AUTARQUIA in the order preencherTipo adds items. Any other selection,
        // including -1, forces index 3, OUTROS, and disables the combo so it can be neither
        // changed nor focused. For example, choosing CÂMARA at index 1 sets função to OUTROS and
        // locks it.
        if (txtTipo.getSelectedIndex() == 2){
            txtFuncaoAutarquia.setEnabled(true);
            txtFuncaoAutarquia.setFocusable(true);
        }
        else {
            txtFuncaoAutarquia.setSelectedIndex(3);
            txtFuncaoAutarquia.setEnabled(false);
            txtFuncaoAutarquia.setFocusable(false);
        }
    }

    /**
     * Runs when the panel itself gains focus and moves focus to the code field, so typing starts
     * there.
     */
    private void formFocusGained(FocusEvent evt) {
        txtCodigo.requestFocus();
    }

    /**
     * Clicking Limpar only empties the panel. The database keeps the stored crest, as explained at
     * atualizarBrasao.
     */
    private void eddyLinkLabel2MouseClicked(MouseEvent evt) {
        limparBrasao();
    }

    private void eddyLinkLabel2MouseReleased(MouseEvent evt) {
    }

    /**
     * Selecting a file and loading it happen in trocarBrasao, which returns without change when
     * the dialog is cancelled.
     */
    private void eddyLinkLabel1MouseReleased(MouseEvent evt) {
        trocarBrasao();
    }

    /**
     * The image is cleared after aplicar succeeds, together with novoRegistro, so a failed save
     * keeps both the typed fields and the image.
     */
    private void btnIncluirActionPerformed(ActionEvent evt) {
        if (aplicar()) {
            novoRegistro();
            limparBrasao();
        }
    }

    private void btnCancelarActionPerformed(ActionEvent evt) {
        fechar();
    }

    /**
     * Closes only after aplicar returns true. On failure the form stays open with the data as
     * typed, including the crest image.
     */
    private void btnSalvarActionPerformed(ActionEvent evt) {
        if (aplicar()) fechar();
    }

    private void labAjuda1MouseClicked(MouseEvent evt) {
        Util.abrirURL("http://ajuda.example/helpwiki/index.php/Comum/Cadastro de Órgãos Públicos");
    }

    private void txtTipoMouseClicked(MouseEvent evt) {
    }

    private void txtCodigoPOActionPerformed(ActionEvent evt) {
    }

    /**
     * Loads the stored crest for the edited row. The quotes are stripped from the key before
     * binding, the BRASAO bytes of the first row go to the panel, and no matching row leaves the
     * panel empty. Any exception, including a null key array, is only printed to standard output.
     * Closing the statement obtained from the result set also closes the result set itself.
     */
    private void exibirBrasao(){
        String sql = "SELECT BRASAO FROM CONTABIL_ORGAO WHERE ID_ORGAO = ?";
        try {
            PreparedStatement pstm = acesso.prepareStatement(sql);
            pstm.setString(1, chave_primaria_valor[0].replace("'", ""));
            ResultSet qry = pstm.executeQuery();
            if (qry.next()){
                byte []bytes = qry.getBytes(1);
                pnlBrasao.setImageBytes(bytes);
                pnlBrasao.invalidate();
            }
            qry.getStatement().close();
        }
        catch (Exception e){System.out.println("Falha ao obter brasao. "+ e);}
    }
    
    /**
     * Affects only what is shown. Afterwards pnlBrasao returns null bytes, which atualizarBrasao
     * treats as nothing to save.
     */
    private void limparBrasao(){
        pnlBrasao.setImageBytes(null);
        pnlBrasao.repaint();
    }
    
}
