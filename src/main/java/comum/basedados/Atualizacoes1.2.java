package comum.basedados;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import eddydata.modelo.janela.DlgProgresso;

import java.io.IOException;

/**
 * Brings the database schema up to versaoMaxima. Each structural method checks the current schema
 * before changing it, so running it again on a database that already has the change does nothing.
 */
public class Atualizacoes1
{
   private Acesso acesso;
   private Atualizacao[] atualizacoes;
   private int versaoMaxima;

   private void atualizar()
   {
      criarVersaoBd();

      String sql = "select max(VERSAO) from VERSAO_BD";
      EddyDataSource.Query qry = acesso.newQuery(sql);
      qry.next();

      int versao = qry.getInt(1);
      DlgProgresso p = null;

      // The progress dialog is shown only when there is at least one step to run.
      if (versao < versaoMaxima)
      {
         p = new DlgProgresso(null, false);
         p.getLabel().setText("Atualizando estrutura do banco de dados. Aguarde...");
         p.setIndeterminado(true);
         p.setVisible(true);
      }

      while (versao < versaoMaxima)
      {
         versao++;

         // The slot used is the target version, so atualizacoes[v] must hold the step that goes
         // from v-1 to v. The array needs more than versaoMaxima entries, and slot 0 is never used
         // by this loop.
         Atualizacao atualizacao = atualizacoes[versao];

         try
         {
            atualizacao.atualizar();
            // The version is stored after each successful step, so a failure leaves VERSAO_BD at
            // the last version fully applied. This UPDATE has no WHERE, so it sets every row of
            // VERSAO_BD.
            sql = "update VERSAO_BD set VERSAO = "+versao;
            acesso.executarSQLbd(sql);
         }
         catch (Exception ex)
         {
            // p is never null here: the loop only runs when versao < versaoMaxima, and that same
            // condition created the dialog.
            p.dispose(); p = null;
            ex.printStackTrace();
            // versao was already incremented, so a failure in step 5 reports "Versao 4 para 5".
            // The break stops later steps, which may rely on this one.
            Util.mensagemErro("Falha ao atualizar estrutura do banco de dados. Versao "+(versao-1)+" para "+versao+". Contacte o administrador do sistema.");
            break;
         }
      }

      if (p != null)
         p.dispose();
   }

   private void criarCompraParametroHrEntrega()
   {
      if (!acesso.campoExiste("COMPRA_PARAMETRO", "HR_ENTREGA"))
      {
         String sql = "ALTER TABLE COMPRA_PARAMETRO ADD HR_ENTREGA VARCHAR(150)";
         acesso.executarSQLbd(sql);
      }
   }

   private void criarCampoLancarREO()
   {
      if (!acesso.campoExiste("CONTABIL_PARAMETRO", "LANCAR_REO"))
      {
         String sql = "alter table CONTABIL_PARAMETRO add LANCAR_REO CHAR(1)";
         acesso.executarSQLbd(sql);
      }
   }

   private void atualizarEstoqueMovimentoItem()
   {
      String sql = "SELECT VL_TOTAL, ID_ITEM FROM ESTOQUE_MOVIMENTO_ITEM";
      EddyDataSource.Query qry = acesso.newQuery(sql);

      // Field 1 is VL_TOTAL, the first column of the SELECT. Its scale alone decides whether both
      // columns are widened. Once both are NUMERIC(15, 4), the check fails and nothing is altered
      // again.
      if (qry.getFieldAt(1).getScale() < 4)
      {
         sql = "ALTER TABLE ESTOQUE_MOVIMENTO_ITEM ALTER COLUMN VL_UNITARIO TYPE NUMERIC(15, 4)";
         String sql1 = "ALTER TABLE ESTOQUE_MOVIMENTO_ITEM ALTER COLUMN Vl_TOTAL TYPE NUMERIC(15, 4)";
         acesso.executarSQLbd(sql);
         acesso.executarSQLbd(sql1);
      }
   }

   private void criarEstoqueSubelemento() throws IOException
   {
      if (!acesso.tabelaExiste("ESTOQUE_GRUPO_SUBELEMENTO"))
      {
         String sql = Util.lerTxt("/sql/20061212_estoque_grupo_subelemento.sql", getClass());
         Util.executarSQLbdLote(acesso, sql);

         sql = "SELECT ID_GRUPO, ID_REGDESPESA FROM ESTOQUE_GRUPO WHERE ID_REGDESPESA IS NOT NULL";
         EddyDataSource.Query qry = acesso.newQuery(sql);

         // Every group that still has an ID_REGDESPESA is copied as one row into the new table
         // before that column is dropped.
         while (qry.next())
         {
            sql = "INSERT INTO ESTOQUE_GRUPO_SUBELEMENTO (ID_GRUPO, ID_REGDESPESA) VALUES ("+qry.getInt(1)+", "+qry.getInt(2)+")";
            if (!acesso.executarSQLDireto(sql))
            {
               // Rows copied so far are removed and the exception stops the method, so
               // ID_REGDESPESA is not dropped after a partial copy.
               sql = "DELETE FROM ESTOQUE_GRUPO_SUBELEMENTO";
               // The message is read before the DELETE runs, so it describes the failed INSERT and
               // not the cleanup.
               String msg = acesso.getUltimaMensagem();
               acesso.executarSQLDireto(sql);
               throw new RuntimeException("Falha ao inserir sub-elementos dos grupos. "+msg);
            }
         }

         // This drop comes only after every row was copied, since it removes the only source of
         // that data.
         sql = "ALTER TABLE ESTOQUE_GRUPO DROP ID_REGDESPESA";
         if (!acesso.executarSQLDireto(sql))
            Util.erro("Falha ao remover campo 'ID_REGDESPESA' da tabela 'ESTOQUE_GRUPO'.", acesso.getUltimaMensagem());
      }
   }

   private void criarFornecedorAutorizado()
   {
      if (!acesso.campoExiste("FORNECEDOR", "AUTORIZADO"))
      {
         // Existing suppliers are then set to 'N', so none keeps a null AUTORIZADO.
         String sql = "ALTER TABLE FORNECEDOR ADD AUTORIZADO CHAR(1) NOT NULL";
         acesso.executarSQLbd(sql);

         sql = "UPDATE FORNECEDOR SET AUTORIZADO = 'N' WHERE AUTORIZADO IS NULL";
         acesso.executarSQLbd(sql);
      }
   }

   private void removerEstoqueMovimentoFechado()
   {
      if (acesso.campoExiste("ESTOQUE_MOVIMENTO", "FECHADO"))
      {
         String sql = "ALTER TABLE ESTOQUE_MOVIMENTO DROP FECHADO";
         acesso.executarSQLbd(sql);
      }
   }

   private void removerEstoqueReciboNotas()
   {
      if (acesso.campoExiste("ESTOQUE_RECIBO", "NOTA_FISCAL2"))
      {
         // One statement drops five columns. Only NOTA_FISCAL2 is checked, so the others are
         // assumed to exist together with it.
         String sql = "ALTER TABLE ESTOQUE_RECIBO DROP NOTA_FISCAL2,"+
            "\nDROP NOTA_FISCAL3, DROP NOTA_FISCAL4, DROP NOTA_FISCAL5,"+
            "\nDROP NOTA_FISCAL6";
         acesso.executarSQLbd(sql);
      }
   }

   private void criarEstoqueParametro()
   {
      if (!acesso.tabelaExiste("ESTOQUE_PARAMETRO"))
      {
         String sql = "CREATE TABLE ESTOQUE_PARAMETRO ("+
            "\nID_EXERCICIO INTEGER NOT NULL,"+
            "\nID_ORGAO VARCHAR(8) CHARACTER SET ISO8859_1 NOT NULL COLLATE ISO8859_1,"+
            "\nID_ESTOQUE INTEGER NOT NULL,"+
            "\nMES_FECHADO CHAR(2) CHARACTER SET ISO8859_1 COLLATE ISO8859_1)";
         acesso.executarSQLbd(sql);

         // The primary key spans exercise, organ and stock, so each such triple holds one
         // parameter row.
         sql = "ALTER TABLE ESTOQUE_PARAMETRO ADD CONSTRAINT PK_ESTOQUE_PARAMETRO PRIMARY KEY (ID_EXERCICIO,ID_ORGAO,ID_ESTOQUE)";
         acesso.executarSQLbd(sql);
      }
   }

   private void criarEstoqueRecibo()
   {
      if (!acesso.tabelaExiste("ESTOQUE_RECIBO"))
      {
         String sql = "CREATE TABLE ESTOQUE_RECIBO ("+
            "\nID_RECIBO INTEGER NOT NULL,"+
            "\nID_COMPRA INTEGER,"+
            "\nID_DESTINO INTEGER,"+
            "\nID_FORNECEDOR INTEGER,"+
            "\nID_ESTOQUE INTEGER,"+
            "\nID_FICHA INTEGER,"+
            "\nID_ORGAO VARCHAR(8),"+
            "\nDATA DATE,"+
            "\nRECEBEDOR VARCHAR(100) CHARACTER SET NONE COLLATE NONE,"+
            "\nNOTA_FISCAL1 VARCHAR(30) CHARACTER SET NONE COLLATE NONE,"+
            "\nNOTA_FISCAL2 VARCHAR(30) CHARACTER SET NONE COLLATE NONE,"+
            "\nNOTA_FISCAL3 VARCHAR(30) CHARACTER SET NONE COLLATE NONE,"+
            "\nNOTA_FISCAL4 VARCHAR(30) CHARACTER SET NONE COLLATE NONE,"+
            "\nNOTA_FISCAL5 VARCHAR(30) CHARACTER SET NONE COLLATE NONE,"+
            "\nNOTA_FISCAL6 VARCHAR(30) CHARACTER SET NONE COLLATE NONE,"+
            "\nVALOR DOUBLE PRECISION,"+
            "\nALMOXARIFE VARCHAR(100) CHARACTER SET NONE COLLATE NONE,"+
            "\nRG_ALMOXARIFE VARCHAR(15) CHARACTER SET NONE COLLATE NONE,"+
            "\nCPF_ALMOXARIFE VARCHAR(15) CHARACTER SET NONE COLLATE NONE,"+
            "\nTIPO VARCHAR(8) CHARACTER SET NONE COLLATE NONE);";
         acesso.executarSQLbd(sql);

         sql = "ALTER TABLE ESTOQUE_RECIBO ADD PRIMARY KEY (ID_RECIBO);";
         acesso.executarSQLbd(sql);
      }
   }

   private void criarEstoqueReciboExercicio()
   {
      if (!acesso.campoExiste("ESTOQUE_RECIBO", "ID_EXERCICIO"))
      {
         String sql = "ALTER TABLE ESTOQUE_RECIBO ADD ID_EXERCICIO INTEGER";
         acesso.executarSQLbd(sql);
      }
   }

   private void criarExigirLicitacao()
   {
      if (!acesso.campoExiste("LICITACAO_MODALIDADE", "EXIGIR_LICITACAO"))
      {
         String sql = "ALTER TABLE LICITACAO_MODALIDADE ADD EXIGIR_LICITACAO CHAR(1)";
         acesso.executarSQLbd(sql);
      }
   }

   private void atualizarBancoFrota()
   {
      // FROTA_FORNECEDOR may not exist, so the column is added only when the table is present.
      if (acesso.tabelaExiste("FROTA_FORNECEDOR") &&
         !acesso.campoExiste("FROTA_FORNECEDOR", "BANCO_NOME"))
      {
         String sql = "ALTER TABLE FROTA_FORNECEDOR ADD BANCO_NOME VARCHAR(80)";
         acesso.executarSQLbd(sql);
      }
   }

   private void atualizarConvenio()
   {
      // The check is on the old column, so ID_APLICACAO and its foreign key are added only on the
      // run that drops ID_RECURSO.
      if (acesso.campoExiste("CONTABIL_CONVENIO", "ID_RECURSO"))
      {
         String sql = "ALTER TABLE CONTABIL_CONVENIO DROP ID_RECURSO";
         acesso.executarSQLbd(sql);

         sql = "ALTER TABLE CONTABIL_CONVENIO ADD ID_APLICACAO VARCHAR(8)";
         acesso.executarSQLbd(sql);

         sql = "ALTER TABLE CONTABIL_CONVENIO ADD CONSTRAINT FK_CONTABIL_CONVENIO_APLICACAO FOREIGN KEY (ID_APLICACAO) REFERENCES CONTABIL_RECURSO(ID_RECURSO) ON UPDATE CASCADE";
         acesso.executarSQLbd(sql);
      }

      if (acesso.campoExiste("CONTABIL_CONVENIO", "ID_RECURSO_CONTRA"))
      {
         String sql = "ALTER TABLE CONTABIL_CONVENIO DROP ID_RECURSO_CONTRA";
         acesso.executarSQLbd(sql);
      }

      if (!acesso.campoExiste("CONTABIL_CONVENIO", "DT_ASSINATURA"))
      {
         String sql = "ALTER TABLE CONTABIL_CONVENIO ADD DT_ASSINATURA DATE";
         acesso.executarSQLbd(sql);
      }
   }

   private void criarEstoqueMovimento() throws IOException
   {
      if (!acesso.tabelaExiste("ESTOQUE_MOVIMENTO"))
      {
         String sql = Util.lerTxt("/sql/20070102_estoque_movimento.sql", getClass());
         Util.executarSQLbdLote(acesso, sql, false);
      }
   }

   private void criarReforcoEmpenho()
   {
      if (!acesso.campoExiste("RCMS", "REFORCO"))
         acesso.executarSQLbd("ALTER TABLE RCMS ADD REFORCO CHAR(1)");

      if (!acesso.campoExiste("COMPRA", "REFORCO"))
         acesso.executarSQLbd("ALTER TABLE COMPRA ADD REFORCO CHAR(1)");

      if (!acesso.campoExiste("CONTABIL_EMPENHO", "REFORCO"))
         acesso.executarSQLbd("ALTER TABLE CONTABIL_EMPENHO ADD REFORCO CHAR(1)");
   }

   private void criarExportadoCompra()
   {
      if (!acesso.campoExiste("COMPRA", "EXPORTADO"))
      {
         // The computed column gives 'S' when at least one commitment in CONTABIL_EMPENHO refers
         // to the purchase, and 'N' otherwise.
         String sql = "ALTER TABLE COMPRA ADD EXPORTADO COMPUTED BY ((SELECT CASE WHEN COUNT(E.ID_REGEMPENHO) = 0 THEN 'N' ELSE 'S' END FROM CONTABIL_EMPENHO E WHERE E.ID_COMPRA = ID_COMPRA AND E.ID_EXERCICIO = ID_EXERCICIO AND E.ID_ORGAO = ID_ORGAO))";
         acesso.executarSQLbd(sql);
      }
   }

   private void criarCNPJOrgao()
   {
      if (!acesso.campoExiste("CONTABIL_ORGAO", "CNPJ"))
      {
         String sql = "ALTER TABLE CONTABIL_ORGAO ADD CNPJ VARCHAR(18)";
         acesso.executarSQLbd(sql);
      }
   }

   private void criarOperadorCompra()
   {
      if (!acesso.campoExiste("COMPRA", "OPERADOR"))
      {
         String sql = "ALTER TABLE COMPRA ADD OPERADOR VARCHAR(30)";
         acesso.executarSQLbd(sql);
      }

      if (!acesso.campoExiste("RCMS_PARAMETRO", "ASSINATURA"))
      {
         String sql = "ALTER TABLE RCMS_PARAMETRO ADD ASSINATURA VARCHAR(30)";
         acesso.executarSQLbd(sql);
      }
   }

   private void criarCamposCaixa()
   {
      if (!acesso.campoExiste("CONTABIL_CAIXA", "SALDO_BANCO"))
      {
         String sql = "ALTER TABLE CONTABIL_CAIXA ADD SALDO_BANCO NUMERIC(18,2)";
         acesso.executarSQLbd(sql);
      }

      if (!acesso.campoExiste("CONTABIL_CAIXA", "SALDO_BANCO_ANTERIOR"))
      {
         String sql = "ALTER TABLE CONTABIL_CAIXA ADD SALDO_BANCO_ANTERIOR NUMERIC(18,2)";
         acesso.executarSQLbd(sql);
      }

      if (!acesso.campoExiste("CONTABIL_PREVISAO_TRANSFERE", "ESPECIE"))
      {
         String sql = "ALTER TABLE CONTABIL_PREVISAO_TRANSFERE ADD ESPECIE CHAR(1)";
         acesso.executarSQLbd(sql);
      }
   }

   private void criarCampos()
   {
      if (!acesso.campoExiste("FORNECEDOR", "FEBRABAN"))
      {
         String sql = "ALTER TABLE FORNECEDOR ADD FEBRABAN VARCHAR(5)";
         acesso.executarSQLbd(sql);
      }

      if (!acesso.campoExiste("CONTABIL_LIQUIDACAO", "OPERADOR"))
      {
         String sql = "ALTER TABLE CONTABIL_LIQUIDACAO ADD OPERADOR VARCHAR(25)";
         acesso.executarSQLbd(sql);
      }

      if (!acesso.campoExiste("CONTABIL_LIQUIDACAO", "IMPRESSO"))
      {
         String sql = "ALTER TABLE CONTABIL_LIQUIDACAO ADD IMPRESSO CHAR(1)";
         acesso.executarSQLbd(sql);
      }

      if (!acesso.campoExiste("CONTABIL_EMPENHO", "OPERADOR"))
      {
         String sql = "ALTER TABLE CONTABIL_EMPENHO ADD OPERADOR VARCHAR(25)";
         acesso.executarSQLbd(sql);
      }

      if (!acesso.campoExiste("CONTABIL_UNIDADE", "ID_TRIBUNAL"))
      {
         String sql = "ALTER TABLE CONTABIL_UNIDADE ADD ID_TRIBUNAL INTEGER";
         acesso.executarSQLbd(sql);
      }

      if (!acesso.campoExiste("CONTABIL_ORDEM_PAGTO", "OPERADOR"))
      {
         String sql = "ALTER TABLE CONTABIL_ORDEM_PAGTO ADD OPERADOR VARCHAR(20)";
         acesso.executarSQLbd(sql);
      }

      if (!acesso.campoExiste("CONTABIL_CREDITO", "CREDITO_ADICIONAL"))
      {
         String sql = "ALTER TABLE CONTABIL_CREDITO ADD CREDITO_ADICIONAL CHAR(1)";
         acesso.executarSQLbd(sql);
      }

      if (!acesso.campoExiste("CONTABIL_BANCO", "FEBRABAN"))
      {
         String sql = "ALTER TABLE CONTABIL_BANCO ADD FEBRABAN VARCHAR(5)";
         acesso.executarSQLbd(sql);
      }

      if (!acesso.campoExiste("CONTABIL_LANCTO_RECEITA", "ID_REGEMPENHO"))
      {
         String sql = "ALTER TABLE CONTABIL_LANCTO_RECEITA ADD ID_REGEMPENHO INTEGER";
         acesso.executarSQLbd(sql);
      }

      if (!acesso.campoExiste("COMPRA", "ID_CONTRATO"))
      {
         String sql = "ALTER TABLE COMPRA ADD ID_CONTRATO VARCHAR(8)";
         acesso.executarSQLbd(sql);
      }

      // The ID_EXTRA check also covers TIPO_FICHA and the foreign key. Both columns must exist
      // before the key that references them.
      if (!acesso.campoExiste("CONTABIL_LANCTO_RECEITA", "ID_EXTRA"))
      {
         String sql = "ALTER TABLE CONTABIL_LANCTO_RECEITA ADD ID_EXTRA INTEGER";
         acesso.executarSQLbd(sql);

         sql = "ALTER TABLE CONTABIL_LANCTO_RECEITA ADD TIPO_FICHA CHAR(1)";
         acesso.executarSQLbd(sql);

         sql = "ALTER TABLE CONTABIL_LANCTO_RECEITA ADD CONSTRAINT FK_CONTABIL_LANCTO_RECEITA133 FOREIGN KEY (ID_EXERCICIO,ID_ORGAO,ID_EXTRA,TIPO_FICHA) REFERENCES CONTABIL_FICHA_EXTRA(ID_EXERCICIO,ID_ORGAO,ID_EXTRA,TIPO_FICHA) ON UPDATE CASCADE";
         acesso.executarSQLbd(sql);
      }
   }

   private void atualizarValorRCMS()
   {
      String sql = "SELECT VALOR, ID_COMPRA FROM RCMS_FORNECE_ITEM";
      EddyDataSource.Query qry = acesso.newQuery(sql);

      // Field 1 is VALOR. A scale below 4 means the column has not been widened yet.
      if (qry.getFieldAt(1).getScale() < 4)
      {
         sql = "ALTER TABLE RCMS_FORNECE_ITEM ALTER COLUMN VALOR TYPE NUMERIC(15, 4)";
         acesso.executarSQLbd(sql);
      }
   }

   private void atualizarFornecedor()
   {
      if (!acesso.campoExiste("FORNECEDOR", "FANTASIA"))
      {
         String sql = "ALTER TABLE FORNECEDOR ADD FANTASIA VARCHAR(70)";
         acesso.executarSQLbd(sql);
      }

      if (!acesso.campoExiste("FORNECEDOR", "INSS"))
      {
         String sql = "ALTER TABLE FORNECEDOR ADD INSS CHAR(1)";
         acesso.executarSQLbd(sql);
      }

      if (!acesso.campoExiste("FORNECEDOR", "IRRF"))
      {
         String sql = "ALTER TABLE FORNECEDOR ADD IRRF CHAR(1)";
         acesso.executarSQLbd(sql);
      }
   }

   private void atualizarVlCompra()
   {
      String sql = "SELECT VALOR, VL_UNITARIO FROM COMPRA_ITEM";
      EddyDataSource.Query qry = acesso.newQuery(sql);

      // If either column has a scale below 4, both are widened to NUMERIC(15, 4).
      if (qry.getFieldAt(1).getScale() < 4 ||
         qry.getFieldAt(2).getScale() < 4)
      {
         sql = "ALTER TABLE COMPRA_ITEM ALTER COLUMN VALOR TYPE NUMERIC(15, 4)";
         acesso.executarSQLbd(sql);

         sql = "ALTER TABLE COMPRA_ITEM ALTER COLUMN VL_UNITARIO TYPE NUMERIC(15, 4)";
         acesso.executarSQLbd(sql);
      }
   }

   private void criarCheque() throws IOException
   {
      // The absence of REGISTRADO marks the old cheque structure. Both tables are dropped without
      // checking the result, so a missing table does not stop the rebuild from the script.
      if (!acesso.campoExiste("CONTABIL_CHEQUE", "REGISTRADO"))
      {
         String sql = "DROP TABLE CONTABIL_CHEQUE";
         acesso.executarSQLDireto(sql);

         sql = "DROP TABLE CONTABIL_CHEQUE_LAYOUT";
         acesso.executarSQLDireto(sql);

         sql = Util.lerTxt("/sql/20070111_cheque.sql", getClass());
         Util.executarSQLbdLote(acesso, sql, false);

         // This assumes EXPORTADO already exists. The column is dropped and recreated with its
         // columns qualified by COMPRA, so the subquery matches each purchase's own ID_COMPRA,
         // ID_EXERCICIO and ID_ORGAO.
         sql = "ALTER TABLE COMPRA DROP EXPORTADO";
         acesso.executarSQLbd(sql);

         sql = "ALTER TABLE COMPRA ADD EXPORTADO COMPUTED BY ((SELECT CASE WHEN COUNT(E.ID_REGEMPENHO) = 0 THEN 'N' ELSE 'S' END FROM CONTABIL_EMPENHO E WHERE E.ID_COMPRA = COMPRA.ID_COMPRA AND E.ID_EXERCICIO = COMPRA.ID_EXERCICIO AND E.ID_ORGAO = COMPRA.ID_ORGAO))";
         acesso.executarSQLbd(sql);
      }
   }

   private void atualizarDiario()
   {
      if (acesso.campoExiste("CONTABIL_DIARIO", "ESPECIE"))
      {
         String sql = "ALTER TABLE CONTABIL_DIARIO DROP ESPECIE";
         acesso.executarSQLbd(sql);
      }

      if (!acesso.campoExiste("CONTABIL_DIARIO", "ID_RECURSO"))
      {
         // One statement adds six columns. Only ID_RECURSO is checked, so all six are treated as
         // present together.
         String sql = "alter table CONTABIL_DIARIO add ID_RECURSO varchar(8), add ID_APLICACAO varchar(8),"+
            " add ID_CONTA integer, add ID_FORNECEDOR integer, add ID_FICHA integer, add ID_REGEMPENHO integer";
         acesso.executarSQLbd(sql);
      }
   }

   private void criarPIS()
   {
      if (!acesso.campoExiste("FORNECEDOR", "PIS"))
      {
         String sql = "ALTER TABLE FORNECEDOR ADD PIS VARCHAR(18)";
         acesso.executarSQLbd(sql);
      }
   }

   private void atualizarDiario2()
   {
      String sql = "SELECT ID_CREDORA, ID_DEVEDORA FROM CONTABIL_DIARIO";
      EddyDataSource.Query qry = acesso.newQuery(sql);

      // This runs only while either column still refuses nulls, so a later run does nothing. The
      // rdb$ tables are Firebird system tables.
      if (!qry.getFieldAt(1).isAllowNull() ||
         !qry.getFieldAt(2).isAllowNull())
      {
         // remove a restricao NOT NULL diretamente nas tabelas de sistema
         sql = "update rdb$relation_fields set rdb$null_flag = NULL where (rdb$field_name = 'ID_CREDORA') and (rdb$relation_name = 'CONTABIL_DIARIO')";
         acesso.executarSQLbd(sql);

         sql = "update rdb$relation_fields set rdb$null_flag = NULL where (rdb$field_name = 'ID_DEVEDORA') and (rdb$relation_name = 'CONTABIL_DIARIO')";
         acesso.executarSQLbd(sql);
      }
   }
}
