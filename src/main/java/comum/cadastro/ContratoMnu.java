/*
 * Side panel for a Contrato listing that narrows which contracts the listing shows and opens
 * related windows. The two checkboxes write a combined SQL fragment into the listing's
 * sqlCondExtra and ask it to reload, so every toggle acts on the listing given at construction.
 * The print link opens the contract emission dialog. The reversal link reads the listing's current
 * selection, looks up the contracting id, and shows the reversal screen in a modal dialog. The
 * access, organ, user and footer values are passed on unchanged to the windows it opens.
 */
package comum.cadastro;

import componente.Acesso;
import componente.EddyLinkLabel;
import componente.Util;

import comum.licitacao.DlgContratoOpcao1;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class ContratoMnu extends javax.swing.JPanel {
    /**
     * Listing whose filter this panel rewrites and whose selection it reads; it is assigned only
     * in the constructor.
     */
    private Contrato contrato;
    private String  id_orgao,
                    usuario,
                    rodape;
    private Acesso acesso;

    /**
     * initComponents must run before centralizar_form, because the location is computed from the
     * size the built panel has at that moment.
     */
    public ContratoMnu(Contrato contrato, Acesso acesso, String id_orgao, String usuario, String rodape) {
        initComponents();
        this.contrato = contrato;
        this.id_orgao = id_orgao;
        this.acesso   = acesso;
        this.usuario  = usuario;
        this.rodape   = rodape;
        centralizar_form();
    }

    private void centralizar_form() {
        java.awt.Dimension dimensao_tela = this.getToolkit().getScreenSize();
        // The cast applies to the whole difference before the integer division, so half pixels are
        // dropped: a 1366-pixel screen and a 201-pixel panel give (1366 - 201) / 2 = 582.
        int x = (int)(dimensao_tela.getWidth() - this.getSize().getWidth()) / 2;
        int y = (int)(dimensao_tela.getHeight() - this.getSize().getHeight()) / 2;
        this.setLocation(x, y);
    }

    /**
     * Detaches the panel from the container that holds it; a panel that was never added is left as
     * it is.
     */
    public void fechar() {
        if (getParent() != null) getParent().remove(this);
    }

    /**
     * Builds the widgets top to bottom: an options header, the two filter checkboxes, the print
     * and reversal links, then a legend header and one legend entry. Only the checkboxes and the
     * two links carry listeners.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {
        jPanel2 = new JPanel();
        jPanel11 = new JPanel();
        jLabel8 = new JLabel();
        ckMostrarAditivo = new JCheckBox();
        labImprimir = new EddyLinkLabel();
        labEstorno = new EddyLinkLabel();
        ckAtivos = new JCheckBox();
        jPanel8 = new JPanel();
        jLabel5 = new JLabel();
        jLabel1 = new JLabel();

        setLayout(new java.awt.BorderLayout());
        jPanel2.setRequestFocusEnabled(false);
        jPanel11.setBackground(new Color(230, 225, 216));
        // In the java.awt.Font constructor calls here, style 1 is bold and 0 is plain.
        jLabel8.setFont(new Font("Arial", 1, 11)); // NOI18N
        jLabel8.setText(" Opções da Listagem");
        GroupLayout jPanel11Layout = new GroupLayout(jPanel11);
        jPanel11.setLayout(jPanel11Layout);
        jPanel11Layout.setHorizontalGroup(
            jPanel11Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel11Layout.createSequentialGroup().add(jLabel8).addContainerGap(97, Short.MAX_VALUE))
        );
        jPanel11Layout.setVerticalGroup(
            jPanel11Layout.createParallelGroup(GroupLayout.LEADING).add(jLabel8, GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE)
        );
        
        ckMostrarAditivo.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        ckMostrarAditivo.setText("Mostrar Aditivos");
        ckMostrarAditivo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ckMostrarAditivoActionPerformed(evt);
            }
        });

        // getResource returns null when the image is not on the classpath, and the ImageIcon(URL)
        // constructor then throws while the panel is being built.
        labImprimir.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_16.png"))); // NOI18N
        labImprimir.setText("Imprimir Contratos");
        labImprimir.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        labImprimir.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labImprimirMouseClicked(evt);
            }
        });
        
        labEstorno.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/excluir_16.png"))); // NOI18N
        labEstorno.setText("Estornos do Contrato");
        labEstorno.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        labEstorno.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                exibirEstornos();
            }
        });

        ckAtivos.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        ckAtivos.setText("Somente os ativos");
        ckAtivos.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ckAtivosActionPerformed(evt);
            }
        });

        jPanel8.setBackground(new Color(230, 225, 216));
        jLabel5.setFont(new java.awt.Font("Dialog", 1, 11)); // NOI18N
        jLabel5.setText(" Legendas");
        GroupLayout jPanel8Layout = new GroupLayout(jPanel8);
        jPanel8.setLayout(jPanel8Layout);
        jPanel8Layout.setHorizontalGroup(
            jPanel8Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel8Layout.createSequentialGroup().add(jLabel5).addContainerGap(147, Short.MAX_VALUE))
        );
        jPanel8Layout.setVerticalGroup(
            jPanel8Layout.createParallelGroup(GroupLayout.LEADING).add(jLabel5, GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE)
        );

        jLabel1.setFont(new Font("Dialog", 0, 11)); // NOI18N
        jLabel1.setForeground(new Color(102, 102, 0));
        jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/leg_3.png"))); // NOI18N
        jLabel1.setText("Próximo do vencimento/vencido");
        jLabel1.setToolTipText("Próximo do vencimento/vencido");
        
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // The header panels and the legend label stretch to the full width, while the checkboxes
        // and links share one column inset by the container gap.
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel11, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(jPanel2Layout.createSequentialGroup().addContainerGap()
            .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(ckMostrarAditivo)
            .add(ckAtivos)
            .add(labImprimir, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .add(labEstorno, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .add(jPanel8, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(jLabel1, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel2Layout.createSequentialGroup().add(jPanel11, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(ckMostrarAditivo)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(ckAtivos)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(labImprimir, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(labEstorno, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jPanel8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel1).addContainerGap(17, Short.MAX_VALUE))
        );
        add(jPanel2, java.awt.BorderLayout.CENTER);
    }

    /**
     * Each checkbox rebuilds sqlCondExtra from the state of both checkboxes, so toggling one keeps
     * the filter set by the other.
     */
    private void ckMostrarAditivoActionPerformed(ActionEvent evt) {
        contrato.sqlCondExtra = montarCondExtra();
        // Reloading right away makes the new condition visible without any other action from the
        // user.
        contrato.preencherGrid(true);
    }

    private void labImprimirMouseClicked(MouseEvent evt) {
        exibirContrato();
    }

    /**
     * Selected keeps contracts with SITUACAO 1 or no SITUACAO at all, so a null situation counts
     * as active. Unselected adds no situation condition.
     */
    private void ckAtivosActionPerformed(ActionEvent evt) {
        contrato.sqlCondExtra = montarCondExtra();
        contrato.preencherGrid(true);
    }

    /**
     * Builds the fragment added to the listing's condition; each part starts with AND so it can
     * follow an existing WHERE clause. With both boxes clear the result is " AND C.ID_PARENTE is
     * NULL ", which hides rows that have a parent. With both checked, only the SITUACAO test
     * remains. With Mostrar Aditivos clear and Somente os ativos checked, the two parts are
     * joined.
     */
    private String montarCondExtra() {
        return (ckMostrarAditivo.isSelected() ? "" : " AND C.ID_PARENTE is NULL ")
            + (ckAtivos.isSelected() ? " and (SITUACAO = 1 or SITUACAO IS NULL) " : "");
    }

    /**
     * Works without any selection in the listing and opens a new dialog on every click.
     */
    private void exibirContrato(){
        DlgContratoOpcao1 dlg = new DlgContratoOpcao1(acesso, "Emissão de Contratos", id_orgao, usuario, rodape);
        dlg.setVisible(true);
    }

    /** Estornos (ContratoCadEstorno) do contrato selecionado na listagem, numa janela modal. */
    void exibirEstornos() {
        // A null key means no row is selected in the listing, so the method stops after the alert.
        String[] chave = contrato.getChaveSelecao();
        if (chave == null) {
            Util.mensagemAlerta("Selecione um contrato!");
            return;
        }
        // Strips any single quotes from the key's first element, so the bare contract id is bound
        // as a parameter and masked in the title.
        String id_contrato = chave[0].replace("'", "");
        int idContratacao = 0;
        // try-with-resources closes the statement whether the query succeeds or throws, and by
        // JDBC rules closing it also closes its open ResultSet.
        try (java.sql.PreparedStatement ps = acesso.getEddyConexao().prepareStatement(
                "SELECT ID_CONTRATACAO FROM CONTABIL_CONTRATO WHERE ID_CONTRATO = ? AND ID_ORGAO = ?")) {
            ps.setString(1, id_contrato);
            ps.setString(2, id_orgao);
            java.sql.ResultSet rs = ps.executeQuery();
            // Only the first row is read. If no contract matches the id and organ, idContratacao
            // stays 0 and the reversal screen still opens with that value.
            idContratacao = rs.next() ? rs.getInt(1) : 0;
        } catch (java.sql.SQLException ex) {
            // A database failure shows the error and returns without opening any window.
            Util.erro("Falha ao ler o contrato.", ex);
            return;
        }
        ContratoCadEstorno estorno = new ContratoCadEstorno(acesso, id_orgao, false, usuario, idContratacao);
        // The contract id is given to the screen before preencher loads that contract's reversals.
        estorno.setIdContrato(id_contrato);
        estorno.preencher(id_contrato);
        // The owner is the window that holds this panel, so the dialog stacks over it, and the
        // title shows the id through the ####/#### mask.
        javax.swing.JDialog dlg = new javax.swing.JDialog(javax.swing.SwingUtilities.getWindowAncestor(this), "Estornos do Contrato " + Util.mascarar("####/####", id_contrato));
        // Because the dialog is modal, setVisible(true) below blocks until the user closes it.
        dlg.setModal(true);
        dlg.add(estorno);
        dlg.setSize(760, 360);
        // Centers the 760 by 360 dialog over the window that owns it.
        dlg.setLocationRelativeTo(dlg.getOwner());
        dlg.setVisible(true);
    }

    /**
     * Exposes the checkbox so callers can read or set it. setSelected does not fire its
     * ActionListener, so a change made in code does not rebuild the listing's filter by itself.
     */
    public javax.swing.JCheckBox getCkMostrarAditivo() {
        return ckMostrarAditivo;
    }

    private JCheckBox ckAtivos;
    private JCheckBox ckMostrarAditivo;
    private JLabel jLabel1;
    private JLabel jLabel5;
    private JLabel jLabel8;
    private JPanel jPanel11;
    private JPanel jPanel2;
    private JPanel jPanel8;
    private EddyLinkLabel labImprimir;
    EddyLinkLabel labEstorno;

}
