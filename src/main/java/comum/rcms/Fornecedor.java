/*
 * Swing panel that lets the user pick one supplier for an RCMS, either by CNPJ/CPF or by name, and
 * keeps the chosen ID_FORNECEDOR in id_fornecedor, where -1 means none. Leaving the CNPJ field
 * runs a direct SELECT on FORNECEDOR. Leaving the name field opens Funcao.buscarFornecedorRcms.
 * Each lookup fills the fields and the id, or clears them when nothing is found. The remove button
 * detaches the panel and fires two optional callbacks, but when the supplier has quote rows for
 * this RCMS it first deletes them, with the user's confirmation. salvo and id_fornecedor_anterior
 * are held for the owner, so it can tell whether the choice has changed.
 */
package comum.rcms;

import componente.Acesso;
import componente.Util;

import comum.Funcao;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;

public class Fornecedor extends JPanel {

    private Acesso acesso;
    /**
     * Called with the current id_fornecedor at the end of removerFisicamente. It is distinct from
     * aposRemover, which is a componente.Callback and takes no argument.
     */
    private Callback aposRemoverFisicamente;
    private componente.Callback aposRemover;
    /**
     * -1 means no supplier is selected. Every lookup that finds nothing resets it to -1, and
     * btnRemover uses -1 to skip the confirmation prompts.
     */
    private int id_fornecedor = -1;
    /**
     * Static, so a single flag is shared by every Fornecedor panel; while it is true, both
     * buscarFornecedor methods return at once and leave the fields untouched.
     */
    private static boolean exibindoBusca = false;
    private String id_orgao;
    /**
     * At most one of the two type filters can be true, because each setter clears the other when
     * given true; both false means no type filter.
     */
    private boolean somentePessoaJuridica = false;
    private boolean somentePessoaFisica = false;
    /**
     * id_rcms and id_exercicio, together with id_orgao, scope the RCMS_FORNECE_ITEM count and
     * DELETE done when a supplier is removed.
     */
    private int id_rcms;
    private int id_exercicio;
    private boolean salvo = false;
    /**
     * Starts at -1, like id_fornecedor, so a fresh panel reports isAlterado as false until a
     * lookup finds a supplier.
     */
    private int id_fornecedor_anterior = -1;
    private boolean habilitaBuscaForn = true;
    
    public boolean isHabilitaBuscaForn() {
        return true;
    }

    public void setHabilitaBuscaForn(boolean habilitaBuscaForn) {
        this.habilitaBuscaForn = habilitaBuscaForn;
    }

    public static abstract class Callback {

        public abstract void acao(int idFornecedor);
    }

    public boolean getSomentePessoaJuridica() {
        return somentePessoaJuridica;
    }

    /**
     * Passing true clears the other filter, while passing false leaves it unchanged. Example: with
     * fisica true, setSomentePessoaJuridica(true) gives juridica true and fisica false.
     */
    public void setSomentePessoaJuridica(boolean b) {
        if (b) {
            somentePessoaFisica = false;
        }
        somentePessoaJuridica = b;
    }

    /**
     * Package-private counterpart of setSomentePessoaJuridica that keeps the same exclusivity
     * rule.
     */
    void setSomentePessoaFisica(boolean b) {
        if (b) {
            somentePessoaJuridica = false;
        }
        somentePessoaFisica = b;
    }

    /**
     * The lookups read id_orgao, which is assigned after initComponents; a lookup needs it set
     * before the user leaves a field.
     */
    public Fornecedor(Acesso acesso, String id_orgao, int id_rcms, int id_exercicio) {
        this.acesso = acesso;
        initComponents();
        setVisible(true);
        this.id_orgao = id_orgao;
        this.id_rcms = id_rcms;
        this.id_exercicio = id_exercicio;
    }

    public void obterFocoNoCPFCNPJ() {
        txtRazaoSocial.requestFocus();
    }

    public int getId_fornecedor() {
        return id_fornecedor;
    }

    /**
     * Loads CPF_CNPJ and NOME for the given id within id_orgao and uses only the first row. If no
     * row matches, the id becomes -1 and both fields are cleared. So passing an id missing from
     * FORNECEDOR deselects the supplier instead of keeping the id.
     */
    public void setId_fornecedor(int id_fornecedor) {
        String sql = "SELECT CPF_CNPJ, NOME FROM FORNECEDOR WHERE ID_FORNECEDOR = " + id_fornecedor + " AND ID_ORGAO = " + Util.quotarStr(id_orgao);
        Vector v = acesso.getMatrizPura(sql);
        if (v.isEmpty()) {
            this.id_fornecedor = -1;
            txtCNPJ.setText("");
            txtRazaoSocial.setText("");
        } else {
            txtCNPJ.setText(((Object[]) v.get(0))[0].toString());
            txtRazaoSocial.setText(((Object[]) v.get(0))[1].toString());
            this.id_fornecedor = id_fornecedor;
        }
    }

    /**
     * Editable and focusable are switched together, so locked fields are also skipped by Tab and
     * by the transferFocus in proximoFoco.
     */
    public void setAlteravel(boolean b) {
        txtCNPJ.setEditable(b);
        txtCNPJ.setFocusable(b);
        txtRazaoSocial.setEditable(b);
        txtRazaoSocial.setFocusable(b);
    }

    /**
     * Reflects only the CNPJ field. setAlteravel keeps both fields in step, but
     * setPesquisaFornecedor can change the name field on its own.
     */
    public boolean isAlteravel() {
        return txtCNPJ.isEditable();
    }

    /**
     * Name search through a dialog. Unlike the CNPJ lookup, the filter here is a bare
     * parenthesized clause with no leading AND, and the pessoa jurídica filter also accepts
     * ID_TIPO 9. The result is read as [0] id, [1] name and [2] CNPJ/CPF; a null result clears the
     * selection.
     */
    private void buscarFornecedor(String nome) {
        if (exibindoBusca) {
            return;
        }
        String condicaoExtra = "";
        if (somentePessoaJuridica) {
            condicaoExtra = "(ID_TIPO = 1 OR ID_TIPO = 3 OR ID_TIPO = 9)";
        } else if (somentePessoaFisica) {
            condicaoExtra = "(ID_TIPO = 2 OR ID_TIPO = 3)";
        }

        // The search window is given this panel's top-level ancestor, cast to Frame, as its
        // parent.
        String[] fornecedor = Funcao.buscarFornecedorRcms((Frame) getTopLevelAncestor(),
                acesso.getEddyConexao(),
                id_orgao,
                nome,
                "Fornecedores similares",
                condicaoExtra,
                id_exercicio);
        if (fornecedor == null) {
            txtCNPJ.setText("");
            txtRazaoSocial.setText("");
            id_fornecedor = -1;
        } else {
            id_fornecedor = Util.extrairInteiro(fornecedor[0]);
            txtCNPJ.setText(Util.extrairStr(fornecedor[2]));
            txtRazaoSocial.setText(Util.extrairStr(fornecedor[1]));
        }
    }

    public Callback getAposRemoverFisicamente() {
        return aposRemoverFisicamente;
    }

    /**
     * Tira o painel do container e aciona o callback aposRemover. Não remove
     * do banco de dados e não altera o atributo id_fornecedor.
     */
    public void remover() {
        setVisible(false);
        // getParent is null once the panel has been removed, so a second call only hides it and
        // fires aposRemover again.
        if (getParent() != null) {
            getParent().remove(this);
        }
        if (getAposRemover() != null) {
            getAposRemover().acao();
        }
    }

    public void setAposRemoverFisicamente(Callback aposCancelar) {
        this.aposRemoverFisicamente = aposCancelar;
    }

    /**
     * Order matters. The panel is detached and aposRemover runs before aposRemoverFisicamente
     * receives id_fornecedor, which still holds the removed supplier's id because remover does not
     * reset it.
     */
    public void removerFisicamente() {
        remover();
        if (getAposRemoverFisicamente() != null) {
            getAposRemoverFisicamente().acao(id_fornecedor);
        }
    }

    /**
     * CNPJ lookup. An empty field returns early and leaves id_fornecedor as it was. Otherwise the
     * exact CPF_CNPJ text is matched within id_orgao, counting only rows whose INATIVO is 'N' or
     * null. A match sets the name and the id but leaves the CNPJ text as typed, while a miss
     * clears all three.
     */
    private void buscarFornecedor() {
        if (exibindoBusca) {
            return;
        }
        if (txtCNPJ.getText().length() == 0) {
            return;
        } else {
            String condicaoExtra = "";
            // These filters start with " AND " because they are appended to the WHERE clause; here
            // the pessoa jurídica filter accepts ID_TIPO 1 and 3 only.
            if (somentePessoaJuridica) {
                condicaoExtra = " AND (ID_TIPO = 1 OR ID_TIPO = 3)";
            } else if (somentePessoaFisica) {
                condicaoExtra = " AND (ID_TIPO = 2 OR ID_TIPO = 3)";
            }

            String sql = "SELECT NOME, ID_FORNECEDOR FROM FORNECEDOR" +
                    " WHERE CPF_CNPJ = " + Util.quotarStr(txtCNPJ.getText()) +
                    " AND ID_ORGAO = " + Util.quotarStr(id_orgao) +
                    condicaoExtra +
                    " AND (INATIVO = 'N' OR INATIVO IS NULL)";
            Vector v = acesso.getMatrizPura(sql);
            if (v.isEmpty()) {
                txtCNPJ.setText("");
                txtRazaoSocial.setText("");
                id_fornecedor = -1;
            } else {
                txtRazaoSocial.setText(Util.extrairStr(((Object[]) v.get(0))[0]));
                id_fornecedor = Util.extrairInteiro(((Object[]) v.get(0))[1]);
            }
        }
    }

    public componente.Callback getAposRemover() {
        return aposRemover;
    }

    public void setAposRemover(componente.Callback aposRemover) {
        this.aposRemover = aposRemover;
    }

    /**
     * Read-only hides the remove button and locks both fields through setAlteravel.
     */
    public void setSomenteLeitura(boolean somenteLeitura) {
        btnRemover.setVisible(!somenteLeitura);
        setAlteravel(!somenteLeitura);
    }

    public boolean isSalvo() {
        return salvo;
    }

    public void setSalvo(boolean salvo) {
        this.salvo = salvo;
    }

    /**
     * Example: with anterior 12 and a lookup that finds nothing, id_fornecedor becomes -1, and -1
     * != 12 returns true.
     */
    public boolean isAlterado() {
        return (id_fornecedor != id_fornecedor_anterior);
    }

    public int getId_fornecedor_anterior() {
        return id_fornecedor_anterior;
    }

    public void setId_fornecedor_anterior(int id_fornecedor_anterior) {
        this.id_fornecedor_anterior = id_fornecedor_anterior;
    }

    /**
     * Only Enter moves on. In keyPressed the Enter key's char is '\n', whose value is equal to
     * KeyEvent.VK_ENTER (10). The focus owner is taken from the top-level window and hands focus
     * to the next component.
     */
    private void proximoFoco(char tecla) {
        if (tecla == KeyEvent.VK_ENTER) {
            Component c = ((Window) this.getTopLevelAncestor()).getFocusOwner();
            c.transferFocus();
        }
    }

    /**
     * Only the name field changes: pesquisa true makes it read-only, while the CNPJ field stays as
     * setAlteravel left it.
     */
    public void setPesquisaFornecedor(boolean pesquisa) {
        txtRazaoSocial.setEditable(!pesquisa);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        txtRazaoSocial = new JTextField();
        txtCNPJ = new JTextField();
        btnRemover = new JButton();

        setBackground(new Color(255, 255, 255));
        setOpaque(false);

        jLabel1.setFont(new Font("Dialog", 0, 11));
        jLabel1.setText("CNPJ\\CPF:");

        jLabel2.setFont(new Font("Dialog", 0, 11));
        jLabel2.setText("Razão Social:");

        txtRazaoSocial.setFont(new Font("Dialog", 0, 11));
        txtRazaoSocial.setForeground(new Color(51, 51, 255));
        txtRazaoSocial.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtRazaoSocialFocusLost(evt);
            }
        });
        txtRazaoSocial.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtRazaoSocialKeyPressed(evt);
            }
        });

        txtCNPJ.setFont(new Font("Dialog", 0, 11));
        txtCNPJ.setForeground(new Color(51, 51, 255));
        txtCNPJ.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtCNPJFocusLost(evt);
            }
        });
        txtCNPJ.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtCNPJKeyPressed(evt);
            }
        });

        btnRemover.setFont(new Font("Dialog", 0, 9));
        btnRemover.setText("Remover");
        btnRemover.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnRemoverActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel1)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtCNPJ, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel2)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtRazaoSocial, GroupLayout.DEFAULT_SIZE, 131, Short.MAX_VALUE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnRemover))
                );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabel1)
                .add(btnRemover, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)
                .add(jLabel2)
                .add(txtRazaoSocial, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .add(txtCNPJ, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Losing focus is the only trigger for the CNPJ lookup; pressing Enter reaches it through the
     * focus transfer in proximoFoco.
     */
    private void txtCNPJFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtCNPJFocusLost
        buscarFornecedor();
    }//GEN-LAST:event_txtCNPJFocusLost

    /**
     * When isHabilitaBuscaForn allows it, the search dialog opens each time the name field loses
     * focus, even if the text has not changed.
     */
    private void txtRazaoSocialFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtRazaoSocialFocusLost
        if (isHabilitaBuscaForn()) {
            buscarFornecedor(txtRazaoSocial.getText());
        }
    }//GEN-LAST:event_txtRazaoSocialFocusLost

    /**
     * With no supplier selected (-1) the panel is dropped without asking. Otherwise, once the user
     * confirms, the quote rows for this RCMS, organ, exercise and supplier are counted. A non-zero
     * count asks a second time and deletes those rows before the panel is removed.
     */
    private void btnRemoverActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnRemoverActionPerformed
        if (getId_fornecedor() == -1) {
            removerFisicamente();
        } else {
            if (Util.confirmado("Deseja remover o fornecedor '" + txtRazaoSocial.getText() + "'?")) {

                // CHECA SE HÁ COTAÇÃO DO FORNECEDOR, SE HOUVER ZERAR.
                String sql = "select count(*) from RCMS_FORNECE_ITEM where ID_RCMS = " + id_rcms +
                        " and ID_ORGAO = " + Util.quotarStr(id_orgao) +
                        " and ID_EXERCICIO = " + id_exercicio +
                        " and ID_FORNECEDOR = " + id_fornecedor;
                Vector v = acesso.getMatrizPura(sql);
                // count(*) without GROUP BY returns exactly one row, so v.get(0) holds the count.
                if (Util.extrairInteiro(((Object[]) v.get(0))[0]) != 0) {
                    if (!Util.confirmado("Há COTAÇÃO no fornecedor! Deseja continuar?")) {
                        return;
                    }
                    else {
                        // When the DELETE fails, the row is kept.
                        if (!negativarVencedorExcluido(id_rcms, id_orgao, id_exercicio, id_fornecedor)) {
                            return;
                        }
                    }
                }

                // Reached only when there were no quote rows or they were deleted; a declined
                // second prompt returns above and keeps the panel in place.
                removerFisicamente();
            }
        }
    }//GEN-LAST:event_btnRemoverActionPerformed

    private void txtCNPJKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtCNPJKeyPressed
        proximoFoco(evt.getKeyChar());
}//GEN-LAST:event_txtCNPJKeyPressed

    private void txtRazaoSocialKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtRazaoSocialKeyPressed
        proximoFoco(evt.getKeyChar());
}//GEN-LAST:event_txtRazaoSocialKeyPressed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btnRemover;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JTextField txtCNPJ;
    private JTextField txtRazaoSocial;
    // End of variables declaration//GEN-END:variables

    /**
     * Equivalente ah <code>txtCNPJ.getText()</code>
     * @return o texto do campo txtCNPJ
     */
    public String getCnpjCpf() {
        return txtCNPJ.getText();
    }

    /**
     * Deletes every RCMS_FORNECE_ITEM row matching all four keys and returns the result of
     * executarSQL, which is true on success. The FORNECEDOR record itself is left untouched.
     */
    private boolean negativarVencedorExcluido(int idRcms, String idOrgao, int idExercicio, int idFornecedor) {
        boolean retorno = false;
        String sql = "DELETE FROM RCMS_FORNECE_ITEM WHERE ID_RCMS = " + idRcms  + "\n" +
        "AND ID_ORGAO = "    + Util.quotarStr(idOrgao)     + "\n" +
        "AND ID_EXERCICIO = " + idExercicio  + "\n" +
        "AND ID_FORNECEDOR = " + idFornecedor;

        if (!acesso.executarSQL(sql)) {
            retorno = false;
        } else {
            retorno = true;
        }
        return retorno;
    }

}
