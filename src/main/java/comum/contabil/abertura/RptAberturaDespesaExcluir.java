/*
 * Builds a Jasper report that lists the expense elements and sub-items held in two code-to-name
 * maps. The constructor stores the maps and shows a progress dialog at once. exibirRelatorio calls
 * getRelatorio to merge both maps into one sorted list of DespesasExcluir beans, then reads the
 * organ's name, city, state and crest for the header. It fills the compiled template and either
 * opens a viewer or prints straight away, then disposes the progress dialog.
 */
package comum.contabil.abertura;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import eddydata.modelo.janela.DlgProgresso;

import java.util.Collections;
import java.util.Comparator;
import java.util.Map;
import java.util.Set;

public class RptAberturaDespesaExcluir {

    private final Acesso acesso;
    private final DlgProgresso progress;
    private final Boolean imprimir;
    /**
     * Key is the expense code and value its name; each entry becomes one report row labelled as an
     * element.
     */
    private final Map<String, String> mapDespesaElementoExcluir;
    /**
     * Same shape as the element map, but each entry becomes a row labelled as a sub-item.
     */
    private final Map<String, String> mapDespesaSubElementoExcluir;
    private int exercicio;

    public RptAberturaDespesaExcluir(Acesso acesso, Boolean visualizar, java.awt.Dialog dlg, Map<String, String> mapDespesaElementoExcluir, Map<String, String> mapDespesaSubElementoExcluir, int exercicio) {
        this.acesso = acesso;
        this.imprimir = visualizar;
        this.mapDespesaElementoExcluir = mapDespesaElementoExcluir;
        this.mapDespesaSubElementoExcluir = mapDespesaSubElementoExcluir;
        this.exercicio = exercicio;
        // The dialog is created and painted before any query runs; update(getGraphics) forces the
        // paint now, because the report work that follows runs on the calling thread.
        // exibirRelatorio must be called afterwards, since only it disposes this dialog.
        progress = new eddydata.modelo.janela.DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }

    public void exibirRelatorio() {
        java.io.InputStream gif_data = null;
        String cidade = null;
        String estado = null;
        String setor = null;
        String orgao = null;
        java.util.Map parametros = new java.util.HashMap();
        // The row list comes only from the two maps, so building it before the header query
        // changes nothing.
        java.util.List lista = getRelatorio();

        net.sf.jasperreports.engine.data.JRBeanCollectionDataSource ds
                = new net.sf.jasperreports.engine.data.JRBeanCollectionDataSource(lista);

        // Obtendo dados do órgão para cabecalho
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = "
                + Util.quotarStr("020000");
        // The header is read for the fixed organ id quoted here, not for a value passed to the
        // constructor.
        EddyDataSource.Query qry = acesso.newQuery(sql);

        byte[] brasao_bytes = null;
        // If the query yields no row or a read fails, the error is only logged and orgao, cidade,
        // estado and the crest bytes stay null; the report is still filled with those nulls.
        try {
            qry.next();
            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);

            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        javax.swing.ImageIcon brasao = new javax.swing.ImageIcon();
        // Without crest bytes the icon holds no image, and the logo and img parameters are left
        // out of the map rather than set to null.
        if (brasao_bytes != null) {
            brasao.setImage(java.awt.Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        String usuario_data = " - ";

        parametros.put("municipio", cidade);

        if (brasao_bytes != null) {
            parametros.put("logo", brasao.getImage());
        }

        parametros.put("orgao", orgao);
        parametros.put("empresa", "");
        parametros.put("usuario_data", usuario_data);
        parametros.put("estado", estado);
        parametros.put("setor", setor);
        parametros.put("exercicio", String.valueOf(exercicio));

        if (brasao_bytes != null) {
            parametros.put("img", gif_data);
        }

        net.sf.jasperreports.engine.JasperPrint impressao = null;
        try {
            java.io.InputStream input
                    = getClass().getResourceAsStream("/rpt/AberturaDespesaExcluir.jasper");

            // A missing template resource or a fill failure ends up in the catch below, which
            // shows the message to the user and logs it.
            impressao = net.sf.jasperreports.engine.JasperFillManager.fillReport(input, parametros, ds);

            // imprimir holds the constructor's visualizar flag. If true, a viewer opens whose
            // closing does not end the application. If false, the progress dialog is hidden first
            // and the report goes to the printer without a print dialog.
            if (imprimir) {
                net.sf.jasperreports.view.JasperViewer viewer = new net.sf.jasperreports.view.JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                progress.setVisible(false);
                net.sf.jasperreports.engine.JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            javax.swing.JOptionPane.showMessageDialog(null, "Falha ao gerar relatório: " + e.getMessage(),
                    "Erro", javax.swing.JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e.getMessage());
        }

        // Reached after both the success path and the caught-failure path, so the progress dialog
        // does not stay open after an Exception.
        progress.dispose();
    }

    /**
     * Produces one bean per element key, then one per sub-item key, each with a desp_tipo made of
     * its label, " - " and the code. A code present in both maps yields two rows, and empty maps
     * give an empty list. The case-insensitive sort on desp_tipo puts every "Despesa Elemento - …"
     * row before every "Despesa SubItem - …" row, because E sorts before S. Within a group, codes
     * sort as text, so "3190" comes before "33".
     */
    public java.util.List getRelatorio() {
        java.util.List lista = new java.util.ArrayList();
        Set<String> despElemento = mapDespesaElementoExcluir.keySet();
        Set<String> despSubElemento = mapDespesaSubElementoExcluir.keySet();

        for (String elemento : despElemento) {
            DespesasExcluir despesasExcluir = new DespesasExcluir();
            despesasExcluir.setId_despesa(elemento);
            despesasExcluir.setNome_desp(mapDespesaElementoExcluir.get(elemento));
            despesasExcluir.setTipo("Despesa Elemento");
            despesasExcluir.setDesp_tipo("Despesa Elemento - " + elemento);
            lista.add(despesasExcluir);
        }

        for (String subElemento : despSubElemento) {
            DespesasExcluir despesasExcluir = new DespesasExcluir();
            despesasExcluir.setId_despesa(subElemento);
            despesasExcluir.setNome_desp(mapDespesaSubElementoExcluir.get(subElemento));
            despesasExcluir.setTipo("Despesa SubItem");
            despesasExcluir.setDesp_tipo("Despesa SubItem - " + subElemento);
            lista.add(despesasExcluir);
        }

        Collections.sort(lista, new Comparator<DespesasExcluir>() {
            @Override
            public int compare(DespesasExcluir o1, DespesasExcluir o2) {
                return o1.getDesp_tipo().compareToIgnoreCase(o2.getDesp_tipo());
            }
        });

        return lista;
    }

    /**
     * The Jasper template reads this bean through its getters. desp_tipo is the sort key and tipo
     * the plain group label.
     */
    public class DespesasExcluir {

        String id_despesa;
        String nome_desp;
        String tipo;
        String desp_tipo;

        public String getId_despesa() {
            return id_despesa;
        }

        public void setId_despesa(String id_despesa) {
            this.id_despesa = id_despesa;
        }

        public String getNome_desp() {
            return nome_desp;
        }

        public void setNome_desp(String nome_desp) {
            this.nome_desp = nome_desp;
        }

        public String getTipo() {
            return tipo;
        }

        public void setTipo(String tipo) {
            this.tipo = tipo;
        }

        public String getDesp_tipo() {
            return desp_tipo;
        }

        public void setDesp_tipo(String desp_tipo) {
            this.desp_tipo = desp_tipo;
        }

    }
}
