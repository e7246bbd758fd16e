/*
 * Serializable record of four strings, rukusj, nicheng, tupian and nrong, with a no-argument
 * constructor.
 */
package com.priverix.lovelearn.tea.bean;

import java.io.Serializable;

public class LLComment implements Serializable {
		public String  rukusj, nicheng, tupian,nrong;
		
		private static final long serialVersionUID = 1L;
		
		public LLComment() {
		}
}
