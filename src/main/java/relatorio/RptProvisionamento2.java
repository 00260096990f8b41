/*
 * Builds a budget reservation report. The constructor stores the filters and opens a progress
 * dialog. exibirRelatorio reads the organ's name, city, state and crest for the header, then calls
 * getRelatorio, which turns active reservation items into Tabela beans. It fills the compiled
 * Jasper template with these beans and either opens a viewer or prints straight to the default
 * printer. The progress dialog is shared state: it is shown on construction, hidden before filling
 * and disposed at the end of exibirRelatorio, or earlier inside getRelatorio on failure, so each
 * instance serves one run.
 */
package relatorio;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Toolkit;
import java.io.InputStream;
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

public class RptProvisionamento2
{
    /**
     * Database access used for both the header query and the detail query.
     */
    private Acesso acesso;
    /**
     * Created and shown in the constructor; exibirRelatorio or getRelatorio disposes it.
     */
    private DlgProgresso progress;
    private String cmd = "";
    private String idFicha = "";
    /**
     * True opens the report in a viewer window; false sends it to the printer without a dialog.
     */
    private Boolean ver_tela = true;
    private String id_orgao;
    private int id_exercicio;
    private String usuario;
    private String rodape;
    private String nome_mes;
    /**
     * Appended verbatim after the fixed WHERE conditions in getRelatorio, so it must be empty or
     * continue the condition, for example with a leading AND.
     */
    private String registro;

    /**
     * The progress dialog becomes visible here, as soon as the object is created, before
     * exibirRelatorio is called.
     */
    public RptProvisionamento2(Acesso a, String cmd, Boolean visualizar, String id_orgao, int id_exercicio, String usuario, String rodape, String registro)
    {
        this.acesso = a;
        this.ver_tela = visualizar;
        this.cmd = cmd;
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
        this.usuario = usuario;
        this.rodape = rodape;
        this.nome_mes = nome_mes;
        this.acesso = a;
        this.registro = registro;
        this.progress = new DlgProgresso(null);
        this.progress.getLabel().setText("Preparando relatório...");
        this.progress.setMinProgress(0);
        this.progress.setVisible(true);
        // Paints the dialog at once with its own Graphics, because the calling thread goes on to
        // run queries and the event loop may not repaint it in the meantime.
        this.progress.update(progress.getGraphics());
    }

    /**
     * Detail rows are loaded first and the header query second. A header query failure is only
     * printed, and a fill or print failure is shown in an error dialog; in both cases the method
     * returns normally.
     */
    public void exibirRelatorio()
    {
        String orgao = null;
        String cidade = null;
        String secretaria = null;
        String setor = null;
        String estado = null;
        // If getRelatorio fails, it has already disposed the progress dialog and shown its error
        // before returning null.
        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(id_orgao);
        EddyDataSource.Query qry = this.acesso.newQuery(sql);
        byte[] brasao_bytes = null;
        try
        {
            // Only the first row is read, since ID_ORGAO selects a single organ. Any exception is
            // printed and the header values read so far are kept, the rest staying null.
            qry.next();
            orgao = cidade = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        }
        catch (Exception e)
        {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // With no stored crest the icon stays empty, so getImage yields null for the logo
        // parameter.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null)
        {
            // createImage decodes the bytes in any format the toolkit supports, such as GIF, JPEG
            // or PNG.
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // The footer text is the user name, then " - ", then today's date as formatted by
        // Util.parseSqlToBrDate.
        String usuario_data = usuario + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        // These keys must match the parameter names declared in provisionamento2.jasper, or the
        // template will not receive the values.
        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("municipio", cidade);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", rodape);
        parametros.put("exercicio", nome_mes + "/" + id_exercicio);
        parametros.put("usuario_data", usuario_data);
        parametros.put("estado", estado);
        parametros.put("exercicio", String.valueOf(id_exercicio));


        JasperPrint impressao = null;
        try
        {

            // Hidden before the fill so it does not stay over the viewer window.
            progress.setVisible(false);
            // The template is loaded from the classpath. If it is missing the stream is null,
            // fillReport throws, and the catch below reports the error.
            InputStream input = getClass().getResourceAsStream("/rpt/provisionamento2.jasper");
            impressao = JasperFillManager.fillReport(input, parametros, ds);
            if (ver_tela)
            {
                // Passing false keeps the JVM running when the viewer window is closed.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            }
            else
            {
                // Passing false skips the print dialog and prints on the default printer.
                JasperPrintManager.printReport(impressao, false);
            }
        }
        catch (Exception e)
        {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório: " + e.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // Reached after both the success path and the caught failure, so the dialog is always
        // released here.
        progress.dispose();
    }

    /**
     * Runs the reservation item query and maps each row to a Tabela holding display-ready strings.
     * Returns an empty list when nothing matches. On any exception it disposes the progress
     * dialog, reports the error through Util.erro and returns null.
     */
    public List getRelatorio()
    {
        try
        {
            List lista = new ArrayList();

            // registro: trecho SQL adicional (filtros) montado pelo chamador
            String sql = "SELECT I.DATA, FD.ID_FICHA, D.ID_DESPESA, D.NOME AS ELEMENTO,\n"
                    + "I.VALOR, P.ID_PROJETO, P.NOME AS PROJETO, O.ID_ORGAO, O.NOME AS ORGAO,\n"
                    + "U.ID_UNIDADE, U.NOME AS UNIDADE, I.OBS, I.ATIVO, PR.NOME AS PROGRAMA,\n"
                    + "PR.ID_PROGRAMA, F.ID_FUNCAO AS DIGITO, F.NOME AS NOME_FUNCAO, S.ID_FUNCAO AS ID_SUB, S.NOME AS NOME_SUB,\n"
                    + "I.VL_MES, FD.ID_APLICACAO, REC.NOME as APLICACAO, D2.ID_DESPESA AS ID_DESPESA2, D2.NOME AS NOME_DESPESA2,RD.PROCESSO, lp.objeto\n"
                    + "FROM CONTABIL_RESERVA2 RD\n"
                    + "INNER JOIN contabil_reserva2_item I ON I.id_reserva = RD.id_reserva\n"
                    + "INNER JOIN CONTABIL_FICHA_DESPESA FD ON FD.ID_FICHA = I.ID_FICHA\n"
                    + "     AND FD.ID_EXERCICIO = I.ID_EXERCICIO AND FD.ID_ORGAO = I.ID_ORGAO\n"
                    + "INNER JOIN CONTABIL_PROGRAMA PR ON PR.ID_PROGRAMA = FD.ID_PROGRAMA\n"
                    + "     AND PR.ID_EXERCICIO = FD.ID_EXERCICIO AND PR.ID_REGFUNCAO = FD.ID_REGFUNCAO\n"
                    + "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = FD.ID_REGFUNCAO\n"
                    + "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FD.ID_REGDESPESA\n"
                    + "LEFT JOIN CONTABIL_DESPESA D2 ON D2.ID_REGDESPESA = I.ID_REGDESPESA\n"
                    + "INNER JOIN CONTABIL_PROJETO P ON P.ID_PROJETO = FD.ID_PROJETO AND P.ID_ORGAO = FD.ID_ORGAO AND P.ID_EXERCICIO = FD.ID_EXERCICIO\n"
                    + "INNER JOIN CONTABIL_UNIDADE U ON U.ID_UNIDADE = FD.ID_UNIDADE AND U.ID_EXERCICIO = FD.ID_EXERCICIO\n"
                    + "INNER JOIN CONTABIL_RECURSO REC on REC.ID_RECURSO = FD.ID_APLICACAO\n"
                    + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FD.ID_ORGAO\n"
                    + "LEFT JOIN LICITACAO_PROCESSO LP ON LP.PROCESSO = RD.processo\n"
                    + "WHERE RD.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND RD.ID_EXERCICIO = " + id_exercicio + "\n"
                    + "AND I.ATIVO = 'S'\n"
                    + registro + "\n";

            // Only items with ATIVO = 'S' for the chosen organ and year are selected. The LEFT
            // JOINs keep items with no sub-element or no matching licitação process, so those
            // columns can be null. Java concatenation then writes them as the text null.
            EddyDataSource.Query qry = this.acesso.newQuery(sql);
            while (qry.next())
            {
                Tabela t = new Tabela();
                // The raw SQL date string is converted by Util.parseSqlToBrDate before being
                // stored.
                t.setData(Util.parseSqlToBrDate(qry.getString("DATA")));
                // The ficha number is formatted with the four-digit pattern "0000".
                t.setId_ficha(Util.formatar("0000", qry.getInt("ID_FICHA")));
                // Each classification is stored as its masked code, " - " and its name in a single
                // string, so the template only prints it.
                t.setElemento(Util.mascarar("#.#.##.##", qry.getString("ID_DESPESA")) + " - " + qry.getString("ELEMENTO"));
                t.setProjeto(Util.mascarar("#.####", qry.getString("ID_PROJETO")) + " - " + qry.getString("PROJETO"));
                t.setOrgao(Util.mascarar("##.##.##", qry.getString("ID_ORGAO")) + " - " + qry.getString("ORGAO"));
                t.setUnidade(Util.mascarar("##.##.##", qry.getString("ID_UNIDADE")) + " - " + qry.getString("UNIDADE"));
                // Both the item value and the monthly value are kept as double.
                t.setValor(qry.getDouble("VALOR"));
                t.setObs(qry.getString("OBS"));
                // Function, subfunction, program and application codes are joined to their names
                // without a mask.
                t.setFuncao(qry.getString("DIGITO") + " - " + qry.getString("NOME_FUNCAO"));
                t.setSubfuncao(qry.getString("ID_SUB") + " - " + qry.getString("NOME_SUB"));
                t.setPrograma(qry.getString("ID_PROGRAMA") + " - " + qry.getString("PROGRAMA"));
                t.setValor_mes(qry.getDouble("VL_MES"));
                t.setAplicacao(qry.getString("ID_APLICACAO") + " - " + qry.getString("APLICACAO"));
                t.setSubelemento(qry.getString("ID_DESPESA2") + " - " + qry.getString("NOME_DESPESA2"));
                t.setProcesso(qry.getString("PROCESSO") + " - " + qry.getString("OBJETO"));

                lista.add(t);
            }
            return lista;
        }
        catch (Exception ex)
        {
            this.progress.dispose();
            Util.erro("Falha ao gerar relatório!", ex);
            return null;
        }
    }

    /**
     * Bean read by JRBeanCollectionDataSource through its getters. Property names such as id_ficha
     * and valor_mes come from the getter names and must match the fields declared in the template.
     * As an inner class, each instance is tied to the enclosing report object.
     */
    public class Tabela
    {

        private String data;
        private String orgao;
        private String unidade;
        private String id_ficha;
        private String projeto;
        private String elemento;
        private double valor;
        private double valor_mes;
        private String obs;
        private String programa;
        /**
         * getRelatorio never sets this field, so the template always receives 0.0 for it.
         */
        private double saldo_anterior;
        private String funcao;
        private String subfuncao;
        private String aplicacao;
        private String subelemento;
        /**
         * Holds the process number and the object of the linked licitação process, joined by " -
         * ".
         */
        private String processo;

        public String getOrgao()
        {
            return orgao;
        }

        public void setOrgao(String orgao)
        {
            this.orgao = orgao;
        }

        public String getUnidade()
        {
            return unidade;
        }

        public void setUnidade(String unidade)
        {
            this.unidade = unidade;
        }

        /**
         * Exposed to the template as property id_ficha, holding the ficha number already formatted
         * as a string.
         */
        public String getId_ficha()
        {
            return id_ficha;
        }

        public void setId_ficha(String id_ficha)
        {
            this.id_ficha = id_ficha;
        }

        public String getProjeto()
        {
            return projeto;
        }

        public void setProjeto(String projeto)
        {
            this.projeto = projeto;
        }

        public String getElemento()
        {
            return elemento;
        }

        public void setElemento(String elemento)
        {
            this.elemento = elemento;
        }

        public double getValor()
        {
            return valor;
        }

        public void setValor(double valor)
        {
            this.valor = valor;
        }

        public String getData()
        {
            return data;
        }

        public void setData(String data)
        {
            this.data = data;
        }

        public String getObs()
        {
            return obs;
        }

        public void setObs(String obs)
        {
            this.obs = obs;
        }

        public String getPrograma()
        {
            return programa;
        }

        public void setPrograma(String programa)
        {
            this.programa = programa;
        }

        public double getSaldo_anterior()
        {
            return saldo_anterior;
        }

        public void setSaldo_anterior(double saldo_anterior)
        {
            this.saldo_anterior = saldo_anterior;
        }

        public String getFuncao()
        {
            return funcao;
        }

        public void setFuncao(String funcao)
        {
            this.funcao = funcao;
        }

        public String getSubfuncao()
        {
            return subfuncao;
        }

        public void setSubfuncao(String subfuncao)
        {
            this.subfuncao = subfuncao;
        }

        public double getValor_mes()
        {
            return valor_mes;
        }

        public void setValor_mes(double valor_mes)
        {
            this.valor_mes = valor_mes;
        }

        public String getAplicacao()
        {
            return aplicacao;
        }

        public void setAplicacao(String aplicacao)
        {
            this.aplicacao = aplicacao;
        }

        public String getSubelemento()
        {
            return subelemento;
        }

        public void setSubelemento(String subelemento)
        {
            this.subelemento = subelemento;
        }

        public String getProcesso()
        {
            return processo;
        }

        public void setProcesso(String processo)
        {
            this.processo = processo;
        }
    }
}
