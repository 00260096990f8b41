/*
 * Swing panel that plugs into a user registration form as an extra section and records, per user
 * and exercise, a stock, an administrative unit and a secondary patrimony sector. The constructor
 * builds the widgets and fills both combos from the database. preencher loads a user's saved row
 * into the widgets, and alterar and inserir both go through salvar, which updates the row and
 * inserts one when none exists. The sector has a code field and a name field, kept in step by
 * focus-lost handlers that look the sector up by code or by name prefix. ult_setor and
 * ult_setor_str remember the last lookup so that repeated focus changes skip the query.
 */
package comum.cadastro;

import componente.Acesso;
import componente.EddyConnection;
import componente.EddyListModel;
import componente.EddyNumericField;
import componente.Util;

import eddydata.modelo.janela.DlgLista;
import eddydata.sql.Valor;
import eddydata.usuario.v2.InterfaceDadosExtra;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

public class UsuarioAdministracaoCad extends JPanel implements InterfaceDadosExtra{

    private Acesso acesso;

    private int id_exercicio;

    private String id_orgao;



    /**
     * initComponents must run first because both fill methods add items to combos created there.
     * The fields must be assigned before the fills, since the queries read acesso, id_exercicio
     * and id_orgao.
     */
    public UsuarioAdministracaoCad(Acesso acesso, int id_exercicio, String id_orgao) {
        initComponents();
        this.acesso = acesso;
        this.id_exercicio = id_exercicio;
        this.id_orgao = id_orgao;
        preencherUnidade();
        preencherEstoque();
    }

    /**
     * The list is cleared, then a first entry with a null value stands for every unit. Each unit
     * of type 'U' in the exercise follows, labelled with its id masked as ##.##.## plus " - " and
     * its name.
     */
    private void preencherUnidade() {
        txtUnidade.removeAllItems();
        String sql = "SELECT ID_UNIDADE, NOME FROM CONTABIL_UNIDADE WHERE TIPO_UNIDADE = 'U' AND ID_EXERCICIO = " + id_exercicio + " ORDER BY ID_UNIDADE";
        Vector qry = acesso.getMatrizPura(sql);
        txtUnidade.addItem(new Valor(null, "TODAS UNIDADES"));
        for (int i = 0; i < qry.size(); i++) {
            Object[] lin = (Object[])qry.get(i);
            txtUnidade.addItem(new Valor(lin[0], Util.mascarar("##.##.##", Util.extrairStr(lin[0])) + " - " + Util.extrairStr(lin[1])));
        }
    }

    /**
     * Unlike preencherUnidade this does not clear the combo first, so it relies on being called
     * once from the constructor. The leading blank entry carries a null value, which salvar stores
     * as a null stock. Each label is the id formatted with the pattern 000, then " - " and the
     * name.
     */
    private void preencherEstoque() {
        String sql = "SELECT ID_ESTOQUE, NOME FROM ESTOQUE WHERE ID_ORGAO = " + Util.quotarStr(id_orgao);
        Vector v = acesso.getMatrizPura(sql);
        txtEstoque.addItem(new Valor(null,""));
        for (int i = 0; i < v.size(); i++) {
            Object[] l = (Object[]) v.get(i);
            Valor cv = new Valor(l[0], Util.formatar("000", Util.extrairInteiro(l[0])) + " - " + Util.extrairStr(l[1]));
            txtEstoque.addItem(cv);
        }
    }


    private void initComponents() {

        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        txtUnidade = new JComboBox<Valor>();
        txtEstoque = new JComboBox();
        jLabel51 = new JLabel();
        txtCodSetor = new EddyNumericField();
        txtSetor = new JTextField();

        setOpaque(false);
        jLabel4.setFont(new Font("Dialog", 0, 11));
        jLabel4.setText("Selecione abaixo o estoque em que o usuário movimentará:");

        jLabel5.setFont(new Font("Dialog", 0, 11));
        jLabel5.setText("Selecione a unidade administrativa em que o usuário trabalhará:");

        txtUnidade.setBackground(new Color(250, 250, 250));
        txtUnidade.setFont(new Font("Dialog", 0, 11));
        txtUnidade.setBorder(BorderFactory.createLineBorder(new Color(237, 235, 235)));
        txtUnidade.setName("ID_UNIDADE"); // NOI18N

        txtEstoque.setBackground(new Color(250, 250, 250));
        txtEstoque.setFont(new Font("Dialog", 0, 11));
        txtEstoque.setBorder(BorderFactory.createLineBorder(new Color(226, 223, 223)));
        txtEstoque.setName("ID_ESTOQUE");

        jLabel51.setFont(new Font("Dialog", 0, 11));
        jLabel51.setText("Selecione o Setor Secundário do Usuário, referente ao Patrimônio:");

        txtCodSetor.setBackground(new Color(250, 250, 250));
        txtCodSetor.setDecimalFormat("");
        txtCodSetor.setFont(new Font("Dialog", 0, 11));
        txtCodSetor.setIntegerOnly(true);
        txtCodSetor.setName("ID_PARENTE"); // NOI18N
        // Leaving the code field resolves the sector name from the typed code.
        txtCodSetor.addFocusListener(new FocusAdapter() {
                    @Override
                    public void focusLost(FocusEvent evt) {
                        txtCodSetorFocusLost(evt);
                    }
                });
            
        txtSetor.setBackground(new Color(250, 250, 250));
        txtSetor.setFont(new Font("Dialog", 0, 11));
        txtSetor.setName("");
        // Leaving the name field searches sectors by name prefix and may open a selection dialog.
        txtSetor.addFocusListener(new FocusAdapter() {
                    @Override
                    public void focusLost(FocusEvent evt) {
                        txtSetorFocusLost(evt);
                    }
                });

        // Stock sits above unit, and the sector code field (52 wide) and name field share the last
        // row.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(txtUnidade, 0, 358, Short.MAX_VALUE)
                .addComponent(txtEstoque, 0, 358, Short.MAX_VALUE)
                .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jLabel4)
                .addComponent(jLabel5)
                .addComponent(jLabel51))
                .addGap(0, 0, Short.MAX_VALUE))
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(txtCodSetor, GroupLayout.PREFERRED_SIZE, 52, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(txtSetor)))
                .addContainerGap()));
        layout.setVerticalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel4)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(txtEstoque, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel5)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(txtUnidade, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel51)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(txtSetor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(txtCodSetor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
    }                       

    /**
     * Last sector code looked up; -1 means none yet, so the first focus loss always queries.
     */
    private int ult_setor = -1;

    /**
     * The text is parsed and cast to int, so a value such as 12.9 would become 12. A lookup runs
     * only when the code differs from ult_setor. On a hit, the name is shown and copied into
     * ult_setor_str so the name handler does not search again. On a miss, both fields are cleared,
     * but ult_setor keeps the missing code, so re-entering it does not query again. evt is unused,
     * which lets preencher call this with null.
     */
    private void txtCodSetorFocusLost(FocusEvent evt) {                                      
        int setor_ = (int) Util.tentarExtrairDouble(txtCodSetor.getText());
        if (ult_setor != setor_) {
            ult_setor = setor_;
            String setor = buscarSetor(setor_);
            if (setor != null) {
                txtSetor.setText(setor);
                ult_setor_str = setor;
            }
            else {
                txtCodSetor.setText("");
                txtSetor.setText("");
            }
        }

    }                                     

    /**
     * Last sector name shown or searched; compared in txtSetorFocusLost to skip repeat searches.
     */
    private String ult_setor_str = "";
    // Variables declaration - do not modify
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel51;
    private EddyNumericField txtCodSetor;
    private JComboBox txtEstoque;
    private JTextField txtSetor;
    private JComboBox txtUnidade;
    // End of variables declaration

    private void txtSetorFocusLost(FocusEvent evt) {                                      
        // An empty name always searches. buscarSetor_ then builds the prefix "%", which matches
        // every sector of type 'S', so the user is offered the full list.
        if (txtSetor.getText().length() == 0  ||  !txtSetor.getText().equals(ult_setor_str)) {
            ult_setor_str = txtSetor.getText();
            buscarSetor(txtSetor.getText());
        }
    }   
    
    @Override
    public Component getCorpoExtra() {
        return this;
    }

    /**
     * Only the first matching row is used. Both combos are selected through a Valor built from the
     * stored id. The stored sector code is put in the code field, and the focus handler is called
     * directly to fill in its name. With no row, everything goes back to the blank first entries,
     * and both trackers are reset so the next lookups run.
     */
    @Override
    public void preencher(int id_usuario) {
        String sql = "select ID_ESTOQUE, ID_UNIDADE, ID_SETOR_SECUNDARIO from ADMINISTRACAO_USUARIO where ID_USUARIO = " + id_usuario + " and ID_EXERCICIO = " + id_exercicio;
        Vector<Object[]> v = acesso.getVector(sql);
        if (v.size() != 0) {
            txtEstoque.setSelectedItem(new Valor(v.get(0)[0]));
            txtUnidade.setSelectedItem(new Valor(v.get(0)[1]));
            txtCodSetor.setText(Util.extrairStr(v.get(0)[2]));
            txtCodSetorFocusLost(null);
        }
        else {
            txtEstoque.setSelectedIndex(0);
            txtUnidade.setSelectedIndex(0);
            txtCodSetor.setText("");
            txtSetor.setText("");
            ult_setor = -1;
            ult_setor_str = "";
        }
    }

    /**
     * The UPDATE runs first and the INSERT only when no row was updated, so the same method serves
     * new and existing users. An empty code field is saved as sector 0. The commit happens only if
     * both statements succeed, the connection is closed in every case, and SQLException is
     * rethrown unchecked. The first combo entries carry null values, which reach the statement as
     * nulls.
     */
    private void salvar(int id_usuario) {
        try {
            EddyConnection c = acesso.novaTransacao();
            try {
                int id_setor = 0;
                if (txtCodSetor.getText().length() > 0) {
                    id_setor = Util.extrairInteiro(txtCodSetor.getText());
                }
                String sql_insercao = "insert into ADMINISTRACAO_USUARIO (ID_ESTOQUE, ID_UNIDADE, ID_SETOR_SECUNDARIO, ID_USUARIO, ID_EXERCICIO) values (?, ?, ?, ?, ?)";
                String sql_alteracao = "update ADMINISTRACAO_USUARIO set ID_ESTOQUE = ?, ID_UNIDADE = ?, ID_SETOR_SECUNDARIO = ? where ID_USUARIO = ? and ID_EXERCICIO = ? ";
                PreparedStatement ps = c.prepareStatement(sql_alteracao);
                ps.setObject(1, ((Valor)txtEstoque.getSelectedItem()).getValor());
                ps.setObject(2, ((Valor)txtUnidade.getSelectedItem()).getValor());
                ps.setInt(3, id_setor);
                ps.setInt(4, id_usuario);
                ps.setInt(5, id_exercicio);
                // no existing row was updated: insert a new one
                if (ps.executeUpdate() == 0) {
                    ps.close();
                    ps = c.prepareStatement(sql_insercao);
                    ps.setObject(1, ((Valor)txtEstoque.getSelectedItem()).getValor());
                    ps.setObject(2, ((Valor)txtUnidade.getSelectedItem()).getValor());
                    ps.setInt(3, id_setor);
                    ps.setInt(4, id_usuario);
                    ps.setInt(5, id_exercicio);
                    ps.executeUpdate();
                }
                c.commit();
            }
            finally {
                c.close();
            }
        }
        catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Delegates to salvar, which handles both the existing and the missing row.
     */
    @Override
    public void alterar(int id_usuario) {
        salvar(id_usuario);
    }

    /**
     * Same path as alterar, since salvar inserts when the update touches no row.
     */
    @Override
    public void inserir(int id_usuario) {
        salvar(id_usuario);
    }

    /**
     * No validation here: saving is never blocked by this section.
     */
    @Override
    public boolean podeSalvar() {
        return true;
    }

    /**
     * Only sectors of type 'S' are searched. Returns the first row's name, or null when the code
     * does not exist.
     */
    private String buscarSetor(int id_setor) {
        String sql = " SELECT NOME FROM PATRIMONIO_SETOR " +
                     " WHERE TIPO_SETOR = 'S' AND ID_SETOR = " + id_setor;
        Vector v = acesso.getMatrizPura(sql);
        if (v.size() == 0) return null;
        else return Util.extrairStr(((Object[])v.get(0))[0]);
    }

    /**
     * Case-insensitive prefix match; for example, "adm" becomes LIKE 'ADM%', ordered by name. With
     * several hits, a list of names is shown in DlgLista, and the chosen index maps back to the
     * same row of matriz, giving {id, name}. Index -1 yields null. A single hit is returned
     * without a dialog, and no hit returns null.
     */
    public String[] buscarSetor_(String nome) {
        String sql = " SELECT ID_SETOR, NOME FROM PATRIMONIO_SETOR " +
                     " WHERE TIPO_SETOR = 'S' AND UPPER(NOME) LIKE " + Util.quotarStr((nome.toUpperCase() + '%'));
        sql += " ORDER BY NOME ";
        Vector matriz = acesso.getMatrizPura(sql);
        if (matriz.size() > 1) {
            EddyListModel mdl = new EddyListModel();
            for (int i = 0; i < matriz.size(); i++) {
                mdl.addElement(((Object[])matriz.get(i))[1].toString());
            }
            // A final array lets the anonymous callback hand the choice back. It is read after
            // setVisible returns.
            final String[] saida = new String[2];
            DlgLista.Callback callback = new DlgLista.Callback() {
                @Override
                public void acao(int indice) {
                    if (indice == -1) {
                        saida[0] = null;
                        saida[1] = null;
                    }
                    else {
                        Object[] lin = (Object[])matriz.get(indice);
                        saida[0] = lin[0].toString();
                        saida[1] = lin[1].toString();
                    }
                }
            };
            DlgLista lista = new DlgLista(null, true, mdl, callback, "setores similares");
            lista.setVisible(true);
            if (saida[0] == null && saida[1] == null) {
                return null;
            }
            else {
                return saida;
            }
        }
        else if (matriz.size() == 1) {
            Object[] lin = (Object[])matriz.get(0);
            return new String[]{Util.extrairStr(lin[0]), Util.extrairStr(lin[1])};
        }
        else return null;
    }

    /**
     * On a match, both fields are filled and ult_setor is set to the chosen id, so the next
     * code-field focus loss does not query again. With no match or a cancelled dialog, both fields
     * are cleared, while ult_setor_str keeps the searched text.
     */
    private void buscarSetor(String nome) {
        String[] setor = buscarSetor_(nome);
        if (setor != null) {
            txtCodSetor.setText(setor[0]);
            ult_setor = Integer.parseInt(setor[0]);
            txtSetor.setText(setor[1]);
        }
        else {
            txtCodSetor.setText("");
            txtSetor.setText("");
        }
    }

}
