/*
 * Defines one extended javadoc command-line option that takes a single argument and copies it into
 * the doc configuration. The javadoc tool learns the option's name from getNames, which is the
 * option name with a leading dash. It then calls process with the matched name and its arguments.
 * Only names beginning with -doc. are handled: the dash is dropped, the rest is checked against
 * DuoDocConfigLoader.PROPERTY_KEY_MAP, and a known key has its value stored under the source label
 * CMD.
 */
package com.jalverio.doc.core;

import com.jalverio.doc.utils.DuoDocConfigLoader;
import com.jalverio.doc.utils.Logger;
import com.jalverio.doc.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import jdk.javadoc.doclet.Doclet;

/**
 * 自定义命令行参数 <br/>
 */
public class DuoOption implements Doclet.Option {

	/**
	 * 记录日志
	 */
	private static final Logger logger = Logger.getLogger(DuoOption.class);
	
	 /**    
     * 选项名
     */
    private String optionName;
    
    /**    
     * 属性名 
     */
    private String configField;
    
    /**
     * 选项参数值
     */
    private String value;
	
    
    public DuoOption(String optionName, String configField) {
		super();
		this.optionName = optionName;
		this.configField = configField;
	}

	@Override
    public int getArgumentCount() {
		// Exactly one argument is declared, which lets process read arguments.get(0) for a
		// recognised option.
		return 1;
	}

	@Override
	public String getDescription() {
		return "duo-doclet options -" + optionName + " for " + configField;
	}

	@Override
	public Kind getKind() {
		return Doclet.Option.Kind.EXTENDED;
	}

	@Override
	public List<String> getNames() {
		final List<String> names = new ArrayList<>();
		names.add("-" + optionName);
		return names;
	}

	@Override
	public String getParameters() {
		return value;
	}

	@Override
	public boolean process(String optionName, List<String> arguments) {
		
		// Names without the -doc. prefix are accepted without storing anything.
		if(optionName.startsWith("-doc.")){
			
			// Only the dash is dropped, so the lookup key keeps its doc. prefix.
			optionName = optionName.substring(1);
			
			final String key = DuoDocConfigLoader.PROPERTY_KEY_MAP.get(optionName);
			
			if(StringUtils.isEmpty(key)){
				logger.info("未知配置项：-doc." + optionName + ", value=" + arguments);
				// An unknown key is logged, and returning false tells the javadoc tool that option
				// processing failed.
				return false;
			}else{
				final String value = arguments.get(0);
				DuoDocConfigLoader.setDocProperty("CMD", optionName, value);
			}
			
		}
		
		return true;
	}

}
