/*
 * Lists every stock record, id and name, through a compiled JasperReports template headed with the
 * organ's name and crest. The constructor stores the settings and shows a progress dialog at once;
 * exibirRelatorio reads the organ header, calls getRelatorio to build the bean list, then hides
 * the dialog, fills the template and either shows or prints it, disposing the dialog at the end.
 */
package relatorio;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptEstoque {

    private Acesso acesso;
    /**
     * Created in the constructor and used by getRelatorio, so the constructor must run first;
     * exibirRelatorio disposes it.
     */
    private DlgProgresso progress;
    private Boolean ver_tela = true;
    /**
     * Only passed to the template as the exercise label; the stock query does not filter by it.
     */
    private int id_exercicio;
    private String usuario_nome = "";
    private String rodape = "";
    private String id_orgao = "";

    public RptEstoque(Acesso acesso, Boolean visualizar, String id_orgao, int id_exercicio, String rodape, String usuario_nome, Dialog dlg) {
        this.acesso = acesso;
        ver_tela = visualizar;
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
        this.rodape = rodape;
        this.usuario_nome = usuario_nome;
        
        // Shown and repainted immediately so it is visible while the queries run.
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }

    public void exibirRelatorio() {
        String cidade = null, endereco = null, setor = null, estado = null, orgao = null;

        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(id_orgao);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;

        // Only the first organ row is read; a missing row or bad column logs the error and leaves
        // the header values null.
        try {
            qry.next();
            orgao = qry.getString(1);
            brasao_bytes = qry.getBytes(2);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            endereco = qry.getString(5);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        ImageIcon brasao = new ImageIcon();

        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        String usuario_data = usuario_nome + " - ";
        usuario_data = usuario_data + Util.parseSqlToBrDate(new Date());
        
        List lista = getRelatorio();

        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        Map parametros = new HashMap();

        parametros.put("orgao", orgao);
        // This template receives the crest under the key brasao, while the commitment report uses
        // logo.
        parametros.put("brasao", brasao.getImage());
        parametros.put("empresa", rodape);
        parametros.put("usuario_data", usuario_data);
        parametros.put("exercicio", String.valueOf(id_exercicio));
        
        JasperPrint impressao = null;

        try {
            // Hidden before filling; on any failure the error dialog is shown and logged, and
            // disposal still follows.
            progress.setVisible(false);
            InputStream input = getClass().getResourceAsStream("/rpt/estoque.jasper");
            impressao = JasperFillManager.fillReport(input, parametros, ds);

            // The viewer opens with exit-on-close off; otherwise printing goes directly without a
            // print dialog.
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                JasperPrintManager.printReport(impressao, false);
            }

        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }

        progress.dispose();
    }

    public List getRelatorio() {
        List lista = new ArrayList();

        // The query has no WHERE clause, so every stock row is listed regardless of organ or year.
        String sql = "SELECT ID_ESTOQUE, NOME FROM ESTOQUE";
        EddyDataSource.Query qry = acesso.newQuery(sql);

        // An empty table returns an empty list, which still fills the template with no detail
        // rows.
        progress.setMaxProgress(qry.getRowCount());
        if (qry.getRowCount() == 0) {
            return lista;
        }

        int i = 0;
        while (qry.next()) {            
            // Progress counts from zero, so the last row sets it to one below the maximum.
            progress.setProgress(i++);
            Tabela tab = new Tabela();

            tab.setId_estoque(qry.getInt("ID_ESTOQUE"));
            tab.setNome(qry.getString("NOME"));
      
            lista.add(tab);
        }

        return lista;
    }

    /**
     * Bean read by JRBeanCollectionDataSource through its getters; each instance holds one stock
     * row.
     */
    public class Tabela {
        private int id_estoque;
        private String nome;

        public int getId_estoque() {
            return id_estoque;
        }

        public void setId_estoque(int id_estoque) {
            this.id_estoque = id_estoque;
        }


        public String getNome() {
            return nome;
        }

        public void setNome(String nome) {
            this.nome = nome;
        }


    }

}
