package comum.basedados;

import componente.Acesso;

// Database upgrade steps that add or change columns, tables, keys and generators.
public class Atualizacoes1 {
  /**
   * Every existence check and statement in this class goes through this one Acesso instance.
   */
  private Acesso acesso;

  private void criarFichaExtraInativo() {
    // Every step tests for the column or table before changing the schema. This lets the whole
    // upgrade run again without re-adding what already exists.
    if (!acesso.campoExiste("CONTABIL_FICHA_EXTRA", "INATIVO")) {
      String sql = "ALTER TABLE CONTABIL_FICHA_EXTRA ADD INATIVO CHAR(1)";
      acesso.executarSQLbd(sql);
    }
  }

  private void atualizarContabilCliente() {
    if (!acesso.campoExiste("CONTABIL_CLIENTE", "ISS")) {
      String sql = "alter table CONTABIL_CLIENTE add ISS char(1)";
      acesso.executarSQLbd(sql);
    }
    if (!acesso.campoExiste("CONTABIL_CLIENTE", "ICMS")) {
      String sql = "alter table CONTABIL_CLIENTE add ICMS numeric(18, 2)";
      acesso.executarSQLbd(sql);
    }
  }

  private void atualizarContabilFaturamentoItem() {
    if (!acesso.campoExiste("CONTABIL_FATURAMENTO_ITEM", "ICMS")) {
      String sql = "alter table CONTABIL_FATURAMENTO_ITEM add ICMS numeric(18, 2)";
      acesso.executarSQLbd(sql);
    }
    if (!acesso.campoExiste("CONTABIL_FATURAMENTO_ITEM", "IPI")) {
      String sql = "alter table CONTABIL_FATURAMENTO_ITEM add IPI numeric(18, 2)";
      acesso.executarSQLbd(sql);
    }
  }

  private void atualizarContabilLanctoReceita() {
    if (!acesso.campoExiste("CONTABIL_LANCTO_RECEITA", "DOCUMENTO")) {
      String sql = "alter table CONTABIL_LANCTO_RECEITA add DOCUMENTO varchar(30)";
      acesso.executarSQLbd(sql);
    }
    if (!acesso.campoExiste("CONTABIL_LANCTO_RECEITA", "ID_CLIENTE")) {
      String sql = "alter table CONTABIL_LANCTO_RECEITA add ID_CLIENTE integer";
      acesso.executarSQLbd(sql);
      // The key is composite, so CONTABIL_CLIENTE must be keyed on (ID_ORGAO, ID_CLIENTE). ON
      // UPDATE CASCADE carries key changes into the receipt entries.
      sql = "alter table CONTABIL_LANCTO_RECEITA add foreign key (ID_ORGAO, ID_CLIENTE) references CONTABIL_CLIENTE (ID_ORGAO, ID_CLIENTE) on update cascade";
      acesso.executarSQLbd(sql);
    }
    if (!acesso.campoExiste("CONTABIL_LANCTO_RECEITA", "ID_FATURAMENTO")) {
      // Only ID_FATURAMENTO is checked. ID_PARCELA and its foreign key are added in the same
      // branch, so the first column stands for all three.
      String sql = "alter table CONTABIL_LANCTO_RECEITA add ID_FATURAMENTO integer";
      acesso.executarSQLbd(sql);
      sql = "alter table CONTABIL_LANCTO_RECEITA add ID_PARCELA integer";
      acesso.executarSQLbd(sql);
      sql = "alter table CONTABIL_LANCTO_RECEITA add foreign key (ID_PARCELA, ID_FATURAMENTO) references CONTABIL_FATURAMENTO_PARCELA (ID_PARCELA, ID_FATURAMENTO) on update cascade";
      acesso.executarSQLbd(sql);
    }
  }

  private void atualizarContabilFaturamentoParcela() {
    if (!acesso.campoExiste("CONTABIL_FATURAMENTO_PARCELA", "VL_PROPORCAO")) {
      String sql = "alter table CONTABIL_FATURAMENTO_PARCELA add VL_PROPORCAO numeric(18, 2) not null";
      acesso.executarSQLbd(sql);
    }
  }

  private void atualizarContabilLanctoReceita2() {
    if (!acesso.campoExiste("CONTABIL_LANCTO_RECEITA", "ID_MATERIAL")) {
      String sql =
          "alter table CONTABIL_LANCTO_RECEITA add ID_MATERIAL varchar(8)";
      acesso.executarSQLbd(sql);
      // ID_MATERIAL is varchar(8) here and must match the type of ESTOQUE_MATERIAL.ID_MATERIAL for
      // the foreign key to be accepted.
      sql = "alter table CONTABIL_LANCTO_RECEITA add foreign key (ID_MATERIAL) references ESTOQUE_MATERIAL (ID_MATERIAL) on update cascade";
      acesso.executarSQLbd(sql);
    }
  }

  private void atualizarContabilConta() {
    // Each instruction line is checked on its own. A database with only some of them gets just the
    // missing ones.
    if (!acesso.campoExiste("CONTABIL_CONTA", "BOLETO_INSTRUCAO1")) {
      String sql = "alter table CONTABIL_CONTA add BOLETO_INSTRUCAO1 varchar(80)";
      acesso.executarSQLbd(sql);
    }
    if (!acesso.campoExiste("CONTABIL_CONTA", "BOLETO_INSTRUCAO2")) {
      String sql = "alter table CONTABIL_CONTA add BOLETO_INSTRUCAO2 varchar(80)";
      acesso.executarSQLbd(sql);
    }
    if (!acesso.campoExiste("CONTABIL_CONTA", "BOLETO_INSTRUCAO3")) {
      String sql = "alter table CONTABIL_CONTA add BOLETO_INSTRUCAO3 varchar(80)";
      acesso.executarSQLbd(sql);
    }
    if (!acesso.campoExiste("CONTABIL_CONTA", "BOLETO_INSTRUCAO4")) {
      String sql = "alter table CONTABIL_CONTA add BOLETO_INSTRUCAO4 varchar(80)";
      acesso.executarSQLbd(sql);
    }
    if (!acesso.campoExiste("CONTABIL_CONTA", "BOLETO_INSTRUCAO5")) {
      String sql = "alter table CONTABIL_CONTA add BOLETO_INSTRUCAO5 varchar(80)";
      acesso.executarSQLbd(sql);
    }
  }

  private void atualizarContabilParametro4() {
    if (!acesso.campoExiste("CONTABIL_PARAMETRO", "VL_ALIQUOTA_ICMS")) {
      String sql = "alter table CONTABIL_PARAMETRO add VL_ALIQUOTA_ICMS numeric(18, 2)";
      acesso.executarSQLbd(sql);
    }
  }

  private void atualizarEstParametroVerSaldo() {
    if (!acesso.campoExiste("ESTOQUE_PARAMETRO", "VISUALIZAR_SALDO_ENTRADA")) {
      String sql = "alter table ESTOQUE_PARAMETRO add VISUALIZAR_SALDO_ENTRADA CHAR(1)";
      acesso.executarSQLbd(sql);
    }
  }

  private void atualizarContabilConvenio() {
    if (!acesso.campoExiste("CONTABIL_CONVENIO", "ATIVO")) {
      String sql = "alter table CONTABIL_CONVENIO add ATIVO char(1)";
      acesso.executarSQLbd(sql);
      // Existing agreements are marked active ('S'). Rows inserted later are not touched by this
      // step.
      sql = "update CONTABIL_CONVENIO set ATIVO = 'S' where ATIVO is null";
      acesso.executarSQLbd(sql);
    }

  }

  private void atualizarPatrimonioEmprestimo() {
    if (!acesso.campoExiste("PATRIMONIO_EMPRESTIMO", "OBS_GERAL")) {
      String sql = "alter table PATRIMONIO_EMPRESTIMO add OBS_GERAL VARCHAR(255)";
      acesso.executarSQLbd(sql);
    }

  }

  private void atualizarPassagemValor() {
    // FROTA_PASS_PEDAGIO is not assumed to exist. The ALTER runs only when the table is there.
    if (acesso.tabelaExiste("FROTA_PASS_PEDAGIO")) {
      if (!acesso.campoExiste("FROTA_PASS_PEDAGIO", "VALOR")) {
        String sql = "ALTER TABLE FROTA_PASS_PEDAGIO ADD VALOR FLOAT";
        acesso.executarSQLbd(sql);
      }
    }
  }

  private void atualizarLiquidacaoVencto() {
    if (!acesso.campoExiste("CONTABIL_LIQUIDACAO", "VENCTO_RETENCAO")) {
      String sql = "alter table CONTABIL_LIQUIDACAO add VENCTO_RETENCAO DATE";
      acesso.executarSQLbd(sql);
    }
  }

  private void atualizarParamPatrimonioPlacaAutom() {
    if (!acesso.campoExiste("PATRIMONIO_PARAMETRO", "PLACA_AUTOMATICA")) {
      String sql = "alter table PATRIMONIO_PARAMETRO add PLACA_AUTOMATICA CHAR(1)";
      acesso.executarSQLbd(sql);
    }
  }

  private void atualizarPatrimonioVlDepreciacao() {
    if (!acesso.campoExiste("PATRIMONIO_TOMBAMENTO", "VALOR_DEPRECIADO")) {
      String sql = "alter table PATRIMONIO_TOMBAMENTO add VALOR_DEPRECIADO NUMERIC(15,2)";
      acesso.executarSQLbd(sql);
    }
  }

  private void atualizarPatrimonioDepreciacao() {
    if (!acesso.tabelaExiste("PATRIMONIO_DEPRECIACAO")) {
      // Order matters here. The table comes first, then its primary key, then the foreign key,
      // which needs PATRIMONIO_TOMBAMENTO to exist. ON DELETE CASCADE removes a tombamento's
      // depreciation rows along with it.
      String sql = " CREATE TABLE PATRIMONIO_DEPRECIACAO ( "
          + " ID_DEPRECIACAO INTEGER NOT NULL, " + " ID_TOMBAMENTO INTEGER NOT NULL, "
          + " DATA DATE, " + " HORA TIME, " + " VALOR_DEPRECIADO NUMERIC(15, 2), "
          + " VALOR_ANTERIOR NUMERIC(15, 2), " + " VALOR_NOVO NUMERIC(15, 2), "
          + " VALOR_ANTERIOR_DEPRECIADO NUMERIC(15, 2), "
          + " VALOR_NOVO_DEPRECIADO NUMERIC(15, 2), " + " INDICE NUMERIC(9, 2), "
          + " USUARIO_LOGIN VARCHAR(15), " + " USUARIO_NOME VARCHAR(60)) ";
      acesso.executarSQLbd(sql);
      sql = "ALTER TABLE PATRIMONIO_DEPRECIACAO ADD CONSTRAINT PK_PATRIMONIO_DEPRECIACAO PRIMARY KEY (ID_DEPRECIACAO)";
      acesso.executarSQLbd(sql);
      sql = " ALTER TABLE PATRIMONIO_DEPRECIACAO ADD CONSTRAINT FK_PATRIMONIO_DEPRECIACAO FOREIGN KEY (ID_TOMBAMENTO) "
          + "REFERENCES  PATRIMONIO_TOMBAMENTO(ID_TOMBAMENTO) ON DELETE CASCADE ON UPDATE CASCADE ";
      acesso.executarSQLbd(sql);
      //GERADOR
      sql = "CREATE GENERATOR GEN_PATRIMONIO_DEPRECIACAO ";
      acesso.executarSQLbd(sql);
    }
  }

  private void atualizarRetencaoVencto() {
    if (!acesso.campoExiste("CONTABIL_RETENCAO", "VENCIMENTO")) {
      String sql = "alter table CONTABIL_RETENCAO add VENCIMENTO DATE";
      acesso.executarSQLbd(sql);
    }
    if (!acesso.campoExiste("CONTABIL_LIQUIDACAO", "VENCTO_RETENCAO")) {
      String sql = "alter table CONTABIL_LIQUIDACAO drop VENCTO_RETENCAO";
      acesso.executarSQLbd(sql);
    }
  }

  private void criarRcmsGen() {
    if (!acesso.tabelaExiste("GEN_RCMS")) {
      String sql = "CREATE GENERATOR GEN_RCMS";
      // A failure is printed and not rethrown, so this method returns normally even when the
      // generator is not created.
      try {
        acesso.executarSQLbd(sql);
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
  }

  private void atualizarPatrimonioDepreciacaoTaxa() {
    if (acesso.tabelaExiste("PATRIMONIO_DEPRECIACAO")) {
      // New tables already get INDICE from the CREATE TABLE in atualizarPatrimonioDepreciacao.
      // This only acts where the table exists without that column.
      if (!acesso.campoExiste("PATRIMONIO_DEPRECIACAO", "INDICE")) {
        String sql = "alter table PATRIMONIO_DEPRECIACAO add INDICE NUMERIC(9,2)";
        acesso.executarSQLbd(sql);
      }
    }
  }

  private void atualizarPatrimonioTomboVlAtual() {
    if (!acesso.campoExiste("PATRIMONIO_TOMBAMENTO", "VALOR_ATUAL")) {
      String sql = "alter table PATRIMONIO_TOMBAMENTO add VALOR_ATUAL NUMERIC(15,2)";
      acesso.executarSQLbd(sql);
      // Runs only on the call that adds the column. Every existing item starts with VALOR_ATUAL
      // equal to VALOR.
      sql = "UPDATE PATRIMONIO_TOMBAMENTO SET VALOR_ATUAL = VALOR";
      acesso.executarSQLbd(sql);
    }
  }

  private void atualizarFrotaConfigManuData() {
    // The ALTER runs only when FROTA_CONFIGURACAO exists and lacks MANU_KM_DATA.
    if (!acesso.campoExiste("FROTA_CONFIGURACAO", "MANU_KM_DATA")) {
      if (acesso.tabelaExiste("FROTA_CONFIGURACAO")) {
        String sql = "alter table FROTA_CONFIGURACAO add MANU_KM_DATA SMALLINT";
        acesso.executarSQLbd(sql);
      }
    }
  }

  private void atualizarContabilParametro5() {
    if (!acesso.campoExiste("CONTABIL_PARAMETRO", "PREEMPENHO")) {
      String sql = "alter table CONTABIL_PARAMETRO add PREEMPENHO char(1)";
      acesso.executarSQLbd(sql);
    }
  }

  private void criarContabilOrdenador() {
    if (!acesso.tabelaExiste("CONTABIL_ORDENADOR")) {
      // Every text column names ISO8859_1 for both character set and collation, instead of relying
      // on the database default.
      String sql = "CREATE TABLE CONTABIL_ORDENADOR (\n"
          + "ID_ORDENADOR INTEGER NOT NULL,\n" + "ID_ORGAO VARCHAR(8) "
          + "CHARACTER SET ISO8859_1 NOT NULL COLLATE ISO8859_1,\n" + "TIPO_ORNECEDOR INTEGER NOT NULL,\n"
          + "NOME VARCHAR(50) CHARACTER SET ISO8859_1 COLLATE ISO8859_1,\n"
          + "CARGO VARCHAR(30) CHARACTER SET ISO8859_1 COLLATE ISO8859_1,\n"
          + "IDENTIDADE VARCHAR(20) CHARACTER SET ISO8859_1 COLLATE ISO8859_1,\n"
          + "ORGAO_EMISSOR VARCHAR(20) CHARACTER SET ISO8859_1 COLLATE ISO8859_1,\n"
          + "DT_EMISSAO DATE,\n" + "DT_INICIAL DATE,\n" + "DT_FINAL DATE,\n"
          + "ENDERECO VARCHAR(50) CHARACTER SET ISO8859_1 COLLATE ISO8859_1,\n"
          + "BAIRRO VARCHAR(20) CHARACTER SET ISO8859_1 COLLATE ISO8859_1,\n"
          + "CIDADE VARCHAR(20) CHARACTER SET ISO8859_1 COLLATE ISO8859_1,\n"
          + "CEP VARCHAR(8) CHARACTER SET ISO8859_1 COLLATE ISO8859_1,\n"
          + "UF CHAR(2) CHARACTER SET ISO8859_1 COLLATE ISO8859_1,\n"
          + "FONE_RES VARCHAR(10) CHARACTER SET ISO8859_1 COLLATE ISO8859_1,\n"
          + "FONE_COM VARCHAR(10) CHARACTER SET ISO8859_1 COLLATE ISO8859_1,\n"
          + "CELULAR VARCHAR(10) CHARACTER SET ISO8859_1 COLLATE ISO8859_1,\n"
          + "EMAIL VARCHAR(100) CHARACTER SET ISO8859_1 COLLATE ISO8859_1\n" + ")";
      acesso.executarSQLbd(sql);
      sql = "ALTER TABLE ESTOQUE_PARAMETRO ADD CONSTRAINT PK_ESTOQUE_PARAMETRO "
          + "PRIMARY KEY (ID_EXERCICIO,ID_ORGAO,ID_ESTOQUE)";
      acesso.executarSQLbd(sql);
    }
  }

  private void atualizarRcmsParametro3() {
    if (!acesso.campoExiste("RCMS", "DATA_SERVIDOR")) {
      String sql = "alter table RCMS add DATA_SERVIDOR char(1)";
      acesso.executarSQLbd(sql);
    }
  }

  private void atualizarRcmsParametro4() {
    // DATA_SERVIDOR moves from RCMS to RCMS_PARAMETRO. Values already stored in RCMS are dropped
    // with the column and are not copied across.
    if (acesso.campoExiste("RCMS", "DATA_SERVIDOR")) {
      String sql = "alter table RCMS drop DATA_SERVIDOR";
      acesso.executarSQLbd(sql);
    }

    if (!acesso.campoExiste("RCMS_PARAMETRO", "DATA_SERVIDOR")) {
      String sql = "alter table RCMS_PARAMETRO add DATA_SERVIDOR char(1)";
      acesso.executarSQLbd(sql);
    }
  }

  private void atualizarReceitaAplicacao() {
    if (!acesso.campoExiste("CONTABIL_LANCTO_RECEITA", "ID_APLICACAO")) {
      String sql = "alter table CONTABIL_LANCTO_RECEITA add ID_APLICACAO INTEGER";
      acesso.executarSQLbd(sql);
    }
  }

  private void alterarTamanhoHistorico() {
    String sql;
    // These statements have no existence check and run on every call. Each table and its HISTORICO
    // column must already exist, or the statement fails.
    sql = "ALTER TABLE CONTABIL_EMPENHO ALTER COLUMN HISTORICO TYPE VARCHAR(1000)";
    acesso.executarSQLbd(sql);

    sql = "ALTER TABLE CONTABIL_LIQUIDACAO ALTER COLUMN HISTORICO TYPE VARCHAR(1000)";
    acesso.executarSQLbd(sql);

    sql = "ALTER TABLE CONTABIL_PAGAMENTO ALTER COLUMN HISTORICO TYPE VARCHAR(1000)";
    acesso.executarSQLbd(sql);

    // CONTABIL_CHEQUE may lack HISTORICO. In that case it is added directly at the final size of
    // 1000 instead of being altered.
    if (!acesso.campoExiste("CONTABIL_CHEQUE", "HISTORICO")) {
      sql = "alter table CONTABIL_CHEQUE add HISTORICO varchar(1000)";
      acesso.executarSQLbd(sql);
    } else {
      sql = "ALTER TABLE CONTABIL_CHEQUE ALTER COLUMN HISTORICO TYPE VARCHAR(1000)";
      acesso.executarSQLbd(sql);
    }

    sql = "ALTER TABLE CONTABIL_MOVIMENTO_BANCO ALTER COLUMN HISTORICO TYPE VARCHAR(1000)";
    acesso.executarSQLbd(sql);

    sql = "ALTER TABLE CONTABIL_DIARIO ALTER COLUMN HISTORICO TYPE VARCHAR(1000)";
    acesso.executarSQLbd(sql);
  }

  private void atualizarTribunalArquivo() {
    if (!acesso.campoExiste("CONTABIL_TRIBUNAL_ARQUIVO", "COMPACTADO")) {
      String sql = "alter table CONTABIL_TRIBUNAL_ARQUIVO add COMPACTADO char(1)";
      acesso.executarSQLbd(sql);
    }
  }

  private void atualizarContabilTribunalExportado4() {
    if (!acesso.campoExiste("CONTABIL_TRIBUNAL_EXPORTADO", "GRUPO")) {
      String sql = "alter table CONTABIL_TRIBUNAL_EXPORTADO add GRUPO integer";
      acesso.executarSQLbd(sql);
    }
    if (!acesso.campoExiste("CONTABIL_TRIBUNAL_EXPORTADO", "HORARIO")) {
      String sql = "alter table CONTABIL_TRIBUNAL_EXPORTADO add HORARIO timestamp";
      acesso.executarSQLbd(sql);
    }
    
    // This runs on every call, outside the column guards above. The index name is fixed.
    String sql = "create index CONTABIL_TRIBUNAL_EXPORTADO_4 on CONTABIL_TRIBUNAL_EXPORTADO(HORARIO)";
    acesso.executarSQLbd(sql);
  }

  private void atualizarLicitacaoFrustado() {
    if (acesso.tabelaExiste("LICITACAO_COTACAO")) {
      if (!acesso.campoExiste("LICITACAO_COTACAO", "FRUSTADO")) {
        String sql = "alter table LICITACAO_COTACAO add FRUSTADO integer";
        acesso.executarSQLbd(sql);
      }
    }
  }

  private void atualizarPatrimonioGrupoSyriria() {
    if (acesso.tabelaExiste("PATRIMONIO_GRUPO_SYRIRIA")) {
      if (!acesso.campoExiste("PATRIMONIO_GRUPO_SYRIRIA", "TIPO")) {
        String sql = "alter table PATRIMONIO_GRUPO_SYRIRIA add TIPO CHAR(1)";
        acesso.executarSQLbd(sql);
        // Runs only right after the column is added. Every group present at that moment becomes
        // 'M'.
        String sql1 = "UPDATE PATRIMONIO_GRUPO_SYRIRIA SET TIPO = 'M'";
        acesso.executarSQLbd(sql1);

      }
    }
  }

  private void atualizarPatrimonioTombamentoNSerie() {
    if (acesso.tabelaExiste("PATRIMONIO_TOMBAMENTO")) {
      if (!acesso.campoExiste("PATRIMONIO_TOMBAMENTO", "NUMERO_SERIE")) {
        String sql = "alter table PATRIMONIO_TOMBAMENTO add NUMERO_SERIE VARCHAR(15)";
        acesso.executarSQLbd(sql);

      }
    }
  }
  //Atualizar número de habitante
  private void atualizarNumHabitante() {
    if (acesso.tabelaExiste("CONTABIL_PARAMETRO")) {
      if (!acesso.campoExiste("CONTABIL_PARAMETRO", "NUM_HABITANTE")) {
        String sql = "alter table CONTABIL_PARAMETRO add NUM_HABITANTE INTEGER";
        acesso.executarSQLbd(sql);
      }
    }
  }

  private void atualizarParametroLanctoReceita() {
    if (acesso.tabelaExiste("CONTABIL_PARAMETRO")) {
      if (!acesso.campoExiste("CONTABIL_PARAMETRO", "LANCTO_RECEITA")) {
        String sql = "alter table CONTABIL_PARAMETRO add LANCTO_RECEITA CHAR(1)";
        acesso.executarSQLbd(sql);
      }
    }
  }

  private void tiranullreceita() {
    if (acesso.tabelaExiste("CONTABIL_RECEITA")) {
      if (!acesso.campoExiste("CONTABIL_RECEITA", "ID_PORTARIA")) {
        // This writes straight into the Firebird system table RDB$RELATION_FIELDS. Clearing
        // RDB$NULL_FLAG drops the NOT NULL rule on CONTABIL_RECEITA.ID_PORTARIA without an ALTER
        // TABLE statement.
        String sql = "UPDATE RDB$RELATION_FIELDS SET RDB$NULL_FLAG = NULL WHERE RDB$FIELD_NAME = 'ID_PORTARIA' AND RDB$RELATION_NAME = 'CONTABIL_RECEITA'";
        acesso.executarSQLbd(sql);
      }
    }
  }
}
